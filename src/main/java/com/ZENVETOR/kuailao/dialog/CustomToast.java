/*
 * Shows a toast centred on screen whose view is inflated from custom_toast_layout, with the given
 * text put into tv_toast.
 */
package com.ZENVETOR.kuailao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ZENVETOR.kuailao.R;

public class CustomToast {
	/**
	 * Holds the toast built by the latest call; each call overwrites it.
	 */
	private static Toast toast = null;

	public static void ImageToast(final Context context, final CharSequence text, final int duration) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View view = inflater.inflate(R.layout.custom_toast_layout, null);

		final TextView tv = (TextView) view.findViewById(R.id.tv_toast);
		tv.setText(text);

		toast = new Toast(context);
		// The duration goes straight to Toast, so callers pass Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		toast.show();
	}

}
