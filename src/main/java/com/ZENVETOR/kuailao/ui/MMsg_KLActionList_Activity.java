package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MMsg_KLActionList_Activity extends android.app.Activity {
}
