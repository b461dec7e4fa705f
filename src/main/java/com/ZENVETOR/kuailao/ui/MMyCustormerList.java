package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MMyCustormerList extends android.app.Activity {
}
