package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MsgSetting_Activity extends android.app.Activity {
}
