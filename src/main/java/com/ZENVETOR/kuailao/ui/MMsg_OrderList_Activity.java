package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MMsg_OrderList_Activity extends android.app.Activity {
}
