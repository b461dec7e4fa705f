package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MImage_Activity extends android.app.Activity {
}
