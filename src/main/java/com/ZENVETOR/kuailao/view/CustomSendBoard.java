package com.ZENVETOR.kuailao.view;

import android.widget.PopupWindow;

/**
 * 发送面板。目前只被声明为字段（MFenXiaoDetail_Activity），未被创建或调用。
 */
public class CustomSendBoard extends PopupWindow {
}
