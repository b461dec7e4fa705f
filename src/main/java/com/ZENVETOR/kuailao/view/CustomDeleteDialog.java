/*
 * The Builder collects a title string resource and a content view built by the caller. create()
 * inflates a fixed layout, adds the content view into its container and returns the dialog with
 * style view_dialog, not yet shown.
 */
package com.ZENVETOR.kuailao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;

/**
 * 带标题的对话框，内容由调用者传入的 View 提供（如提现确认与密码输入）。
 */
public class CustomDeleteDialog extends Dialog {

	public CustomDeleteDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * A string resource id; the default 0 hides the title view.
		 */
		private int title;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public CustomDeleteDialog create() {
			CustomDeleteDialog dialog = new CustomDeleteDialog(context, R.style.view_dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom_delete, null);
			TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_custom_delete_title);
			if (title != 0) {
				tvTitle.setText(title);
			} else {
				tvTitle.setVisibility(View.GONE);
			}
			if (contentView != null) {
				LinearLayout content = (LinearLayout) layout.findViewById(R.id.dialog_custom_delete_content);
				// The content view is added at full width with its own wrapped height; a view that
				// already has a parent makes addView throw IllegalStateException.
				content.addView(contentView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
