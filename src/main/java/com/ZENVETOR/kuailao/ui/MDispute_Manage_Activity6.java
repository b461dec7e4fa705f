package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MDispute_Manage_Activity6 extends android.app.Activity {
}
