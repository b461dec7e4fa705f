package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class ChoiceCity_Activity extends android.app.Activity {
}
