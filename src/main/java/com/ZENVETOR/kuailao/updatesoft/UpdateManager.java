/*
 * Every path through checkUpdate ends in showResult with a SoftUpdate that is either freshly
 * parsed or read back from SharePreferenceUtil, so an empty or failed server answer can still lead
 * to a stored newer version being offered. The same Context hosts the request, the dialog, the
 * toast and the download intent. spUtil serves both the stored info and the ignore button, and
 * isNewer compares only the digits of the two versions.
 */
package com.ZENVETOR.kuailao.updatesoft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ZENVETOR.kuailao.base.IA.CustomApplcation;
import com.ZENVETOR.kuailao.model.SoftUpdate;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.GetAppVersion;
import com.ZENVETOR.kuailao.util.SharePreferenceUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 软件升级. The update info (SoftUpdate) comes with the set/start_up answer. checkUpdate(1) is the
 * automatic check and uses the info stored at start-up (or by an update message); checkUpdate(2)
 * is the user's own check and asks set/start_up again. A newer last_copy than "v" + versionName
 * shows the update dialog; type 2 says so when the app is already up to date.
 */
public class UpdateManager {

	private Context mContext;
	private SharePreferenceUtil spUtil;

	public UpdateManager(Context context) {
		this.mContext = context;
		this.spUtil = CustomApplcation.getInstance().getSpUtil();
	}

	/**
	 * @param type 1 自动检查，2 手动检查
	 */
	public void checkUpdate(final int type) {
		// Any type other than 2, not only 1, skips the network; the stored SoftUpdate may be null,
		// which showResult treats as no update.
		if (type != 2) {
			showResult(spUtil.getSoftUpdate(mContext), type);
			return;
		}
		try {
			RequestParams params = new RequestParams();
			// The header carries the bare versionName and the body carries the "v"-prefixed form,
			// for example "1.3.0" and "v1.3.0".
			params.addHeader("X-API-KEY", spUtil.getApiKey());
			params.addHeader("APP-VERSION", GetAppVersion.getVersion(mContext));
			params.addBodyParameter("copyright", getVersion());
			HttpUtils http = new HttpUtils();
			HttpConstant.getCommonDigest(http);
			http.send(HttpMethod.PUT, HttpConstant.SET_START_UP, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					SoftUpdate soft = null;
					try {
						JSONObject jsonObj = JSONObject.parseObject(responseInfo.result);
						String data = jsonObj.getString("data");
						// A false status or a null or empty data field leaves soft null; a missing
						// status unboxes null and throws, which the catch handles like unparsable
						// JSON.
						if (jsonObj.getBoolean("status") && data != null && !data.equals("")) {
							soft = JSON.parseObject(data, SoftUpdate.class);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (soft == null) {
						soft = spUtil.getSoftUpdate(mContext);
					}
					showResult(soft, type);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("UpdateManager", msg + "");
					// The user is not told about the network error; the stored info decides, so an
					// offline type 2 check may still report that the app is current.
					showResult(spUtil.getSoftUpdate(mContext), type);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			showResult(spUtil.getSoftUpdate(mContext), type);
		}
	}

	private void showResult(SoftUpdate soft, int type) {
		// The type 2 answer arrives asynchronously, so a result for an Activity that has begun
		// finishing is dropped instead of opening a dialog on it.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		if (soft != null && isNewer(soft.getLast_copy())) {
			showNoticeDialog(soft);
		} else if (type == 2) {
			Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	private void showNoticeDialog(final SoftUpdate soft) {
		String message = soft.getUpdate_info() == null ? "" : soft.getUpdate_info();
		if (soft.getFile_size() != null && !soft.getFile_size().equals("")) {
			message = message + "\n\n安装包大小：" + soft.getFile_size();
		}
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + soft.getLast_copy())
				.setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(soft.getDownload_url()));
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton("忽略此版本", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cleared again at start-up when the server names another version
						spUtil.setIsIgnore(true);
						dialog.dismiss();
					}
				})
				.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	/** "v" + versionName, as sent to set/start_up */
	private String getVersion() {
		return "v" + GetAppVersion.getVersion(mContext);
	}

	/**
	 * Compares the dotted numbers of both versions, ignoring the leading "v".
	 */
	private boolean isNewer(String lastCopy) {
		if (lastCopy == null || lastCopy.equals("")) {
			return false;
		}
		// Only digits and dots survive, and split drops trailing empty parts, so "v1.2." gives [1,
		// 2].
		String[] server = lastCopy.replaceAll("[^0-9.]", "").split("\\.");
		String[] local = getVersion().replaceAll("[^0-9.]", "").split("\\.");
		// Parts are compared left to right, with missing ones counted as 0: server "v1.2.10"
		// against local "v1.2.9" first differs at 10 > 9 and returns true, while "v1.2" against
		// "v1.2.0" never differs and returns false.
		for (int i = 0; i < Math.max(server.length, local.length); i++) {
			int s = i < server.length ? toInt(server[i]) : 0;
			int l = i < local.length ? toInt(local[i]) : 0;
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}

	private int toInt(String part) {
		// Empty parts, as from "1..2" or a string with no digits, count as 0; a part beyond int
		// range makes parseInt throw NumberFormatException to the caller.
		return part.equals("") ? 0 : Integer.parseInt(part);
	}
}
