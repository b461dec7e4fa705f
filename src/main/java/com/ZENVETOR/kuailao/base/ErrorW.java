/*
 * Holds the code and message of a failed request, fills them from a JSON reply and shows the
 * message as a toast.
 */
package com.ZENVETOR.kuailao.base;

import android.content.Context;

import com.ZENVETOR.kuailao.dialog.CustomToast;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 请求出错时的错误信息：错误码和提示语。
 */
public class ErrorW implements Serializable {

	private String code = "";
	private String message = "";

	public ErrorW() {
	}

	public ErrorW(String code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * 从 "response" 为 "error" 的返回里取错误码（code）和提示语（msg）。
	 */
	public ErrorW parseJSON(JSONObject jo) {
		// optString does not throw on a missing key, and returning this lets parsing and print be
		// chained.
		code = jo.optString("code");
		message = jo.optString("msg");
		return this;
	}

	/** 提示错误信息 */
	public void print(Context ctx) {
		CustomToast.ImageToast(ctx, message, 0);
	}
}
