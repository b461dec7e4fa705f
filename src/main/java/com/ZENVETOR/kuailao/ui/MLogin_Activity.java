package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MLogin_Activity extends android.app.Activity {
}
