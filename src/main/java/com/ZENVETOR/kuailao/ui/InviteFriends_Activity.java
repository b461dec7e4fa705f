package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class InviteFriends_Activity extends android.app.Activity {
}
