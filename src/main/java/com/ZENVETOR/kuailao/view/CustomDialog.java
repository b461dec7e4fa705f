/*
 * The Builder stores an optional title, an optional message and two labeled buttons. create()
 * inflates dialog_custom, fills the parts that were set, hides the rest and returns the dialog
 * with style view_dialog, not yet shown. Button clicks reach the caller's DialogInterface
 * listeners together with this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.ZENVETOR.kuailao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;

/**
 * 提示对话框：标题、文字和确定/取消两个按钮，由 Builder 构建。
 * 按钮的回调自己决定是否 dismiss。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// A null text hides the button even when a listener is given; a non-null text with a
			// null listener shows a button that does nothing when clicked.
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 未设置的标题、文字或按钮不显示。
		 */
		public CustomDialog create() {
			// dialog is final so that the click handlers below can pass it on to the listeners.
			final CustomDialog dialog = new CustomDialog(context, R.style.view_dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);

			TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_custom_title);
			// Only null hides the view; an empty string leaves it visible and blank.
			if (title != null) {
				tvTitle.setText(title);
			} else {
				tvTitle.setVisibility(View.GONE);
			}

			TextView tvMessage = (TextView) layout.findViewById(R.id.dialog_custom_message);
			if (message != null) {
				tvMessage.setText(message);
			} else {
				tvMessage.setVisibility(View.GONE);
			}

			Button btnPositive = (Button) layout.findViewById(R.id.dialog_custom_positive);
			if (positiveButtonText != null) {
				btnPositive.setText(positiveButtonText);
				btnPositive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener field is read at click time, not captured at create(), so a
						// later setPositiveButton call on this Builder changes what an already
						// built dialog's button does.
						if (positiveButtonClickListener != null) {
							// The which argument lets one listener serve both buttons by checking
							// BUTTON_POSITIVE against BUTTON_NEGATIVE.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			} else {
				btnPositive.setVisibility(View.GONE);
			}

			Button btnNegative = (Button) layout.findViewById(R.id.dialog_custom_negative);
			if (negativeButtonText != null) {
				btnNegative.setText(negativeButtonText);
				btnNegative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
			} else {
				btnNegative.setVisibility(View.GONE);
			}

			// The Builder keeps its fields after create(), so it can produce further dialogs with
			// the same content.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
