package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MIncome_Chart_Activty extends android.app.Activity {
}
