package com.ZENVETOR.kuailao.ui;

// SKELETON: to be written
public class MComment_ACtivity extends android.app.Activity {
}
