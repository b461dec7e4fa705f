package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MyInfo_Activity extends android.app.Activity {
}
