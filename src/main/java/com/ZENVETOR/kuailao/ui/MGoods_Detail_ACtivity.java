package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MGoods_Detail_ACtivity extends android.app.Activity {
}
