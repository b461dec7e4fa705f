package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class Feedback_Activity extends android.app.Activity {
}
