package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MProfit_Today_Activity6 extends android.app.Activity {
}
