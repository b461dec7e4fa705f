/*
 * A full-width popup that builds a contact text from a Bussiness and shows it under the merchant
 * name. The text goes onto the clipboard during construction, before the popup is even shown. All
 * four action views share one listener supplied by the caller, which must tell them apart by view
 * id; the popup itself only prepares and copies the text.
 */
package com.ZENVETOR.kuailao.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.model.Bussiness;
import com.ZENVETOR.kuailao.model.Introduction;

/**
 * 复制商家联系信息并发送：打开时把商家的联系信息复制到剪贴板并显示出来，
 * 再由 wechat1/qq1/sina1（打开对应应用粘贴）或 btn_send（系统分享）回调调用者的 itemsOnClick。
 */
public class CopyAndToSendView extends PopupWindow {

	public CopyAndToSendView(Activity activity, View.OnClickListener itemsOnClick,
			Bussiness bussiness, String type, String content) {
		// The final argument true makes the popup focusable, so it takes touch and key events
		// while it is shown.
		super(LayoutInflater.from(activity).inflate(R.layout.pop_copy_and_send, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		TextView tvName = (TextView) view.findViewById(R.id.pop_copy_and_send_name);
		TextView tvInfo = (TextView) view.findViewById(R.id.pop_copy_and_send_info);
		tvName.setText(bussiness.getMer_name());
		String text = getInfoText(bussiness);
		tvInfo.setText(text);
		// When there are no contact fields, nothing is copied, the clipboard keeps its previous
		// content and the hint view is hidden.
		if (text.equals("")) {
			view.findViewById(R.id.pop_copy_and_send_hint).setVisibility(View.GONE);
		} else {
			ClipboardManager clipboard = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		}
		view.findViewById(R.id.wechat1).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.qq1).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.sina1).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_send).setOnClickListener(itemsOnClick);
		setOutsideTouchable(true);
		// A transparent background drawable together with setOutsideTouchable lets a tap outside
		// the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * 联系人、手机、电话、微信、QQ、地址中不为空的各占一行。
	 */
	private String getInfoText(Bussiness bussiness) {
		StringBuilder sb = new StringBuilder();
		Introduction info = bussiness.getIntroduction();
		if (info != null) {
			appendLine(sb, "联系人：", info.getCus_name());
			appendLine(sb, "手机：", info.getCus_phone());
			appendLine(sb, "电话：", info.getCus_tel());
			appendLine(sb, "微信：", info.getCus_wechat());
			appendLine(sb, "QQ：", info.getCus_qq());
		}
		// The address is added even without an Introduction, so the text may hold only this one
		// line.
		appendLine(sb, "地址：", bussiness.getAddr_detail());
		return sb.toString();
	}

	private void appendLine(StringBuilder sb, String label, String value) {
		if (value != null && !value.equals("")) {
			// A newline goes only before the second and later entries, so contact "A" and QQ "1"
			// give "联系人：A\nQQ：1" with no leading or trailing break.
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(label).append(value);
		}
	}
}
