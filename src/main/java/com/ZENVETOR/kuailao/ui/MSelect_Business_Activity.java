package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MSelect_Business_Activity extends android.app.Activity {
}
