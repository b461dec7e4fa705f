package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class Coupon_Old_Activity extends android.support.v4.app.FragmentActivity {
}
