package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class Coupon_Detail_Activity extends android.app.Activity {
}
