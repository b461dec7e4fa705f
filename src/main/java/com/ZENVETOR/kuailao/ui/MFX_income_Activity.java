package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MFX_income_Activity extends android.app.Activity {
}
