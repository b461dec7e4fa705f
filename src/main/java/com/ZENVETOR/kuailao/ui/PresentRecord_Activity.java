package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class PresentRecord_Activity extends android.app.Activity {
}
