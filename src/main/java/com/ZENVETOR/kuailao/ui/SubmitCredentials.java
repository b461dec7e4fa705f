package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class SubmitCredentials extends android.app.Activity {
}
