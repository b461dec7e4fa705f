package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MConfirm_AddFX_Activity extends android.app.Activity {
}
