package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MMsg_Dispute_Activity6 extends android.app.Activity {
}
