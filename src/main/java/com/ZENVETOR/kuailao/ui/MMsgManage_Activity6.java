package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MMsgManage_Activity6 extends android.app.Activity {
}
