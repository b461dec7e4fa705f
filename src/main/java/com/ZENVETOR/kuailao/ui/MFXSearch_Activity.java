package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MFXSearch_Activity extends android.app.Activity {
}
