package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MShare_income_Activity extends android.app.Activity {
}
