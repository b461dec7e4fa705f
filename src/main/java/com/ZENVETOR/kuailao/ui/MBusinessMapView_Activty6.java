package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MBusinessMapView_Activty6 extends android.app.Activity {
}
