package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MRenZhengActivity extends android.app.Activity {
}
