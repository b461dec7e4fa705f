package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MGoodsList_Activity extends android.app.Activity {
}
