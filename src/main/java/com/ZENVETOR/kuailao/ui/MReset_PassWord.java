package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MReset_PassWord extends android.app.Activity {
}
