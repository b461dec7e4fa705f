package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class Grade_Activity extends android.app.Activity {
}
