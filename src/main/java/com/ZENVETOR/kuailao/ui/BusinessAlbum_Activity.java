package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class BusinessAlbum_Activity extends android.app.Activity {
}
