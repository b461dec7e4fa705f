// Stand-in for xUtils' HttpUtils: sends a request with Apache httpclient on a worker thread and reports the result to a RequestCallBack on the main thread.
package com.lidroid.xutils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

	// No response cache is kept (every request goes to the network), so the cache settings are only recorded.
	private static long defaultCacheExpiry;
	private long currentCacheExpiry;
	private int cacheSize;

	private final DefaultHttpClient httpClient = new DefaultHttpClient();

	/** 发送请求所用的客户端（可在 send 之前设置认证） */
	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void configDefaultHttpCacheExpiry(long expiry) {
		defaultCacheExpiry = expiry;
	}

	public void configCurrentHttpCacheExpiry(long expiry) {
		currentCacheExpiry = expiry;
	}

	public void configHttpCacheSize(int size) {
		cacheSize = size;
	}

	/**
	 * Runs the request off the main thread. onStart, then onSuccess (status below 300, body text as
	 * result) or onFailure (status 300 or above, or no response) are called on the main thread.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpResponse response = httpClient.execute(createRequest(method, url, params));
					StatusLine status = response.getStatusLine();
					HttpEntity entity = response.getEntity();
					String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
					if (status.getStatusCode() >= 300) {
						String msg = status.getReasonPhrase();
						postFailure(handler, callBack, new HttpException(status.getStatusCode(), msg), msg);
					} else {
						postSuccess(handler, callBack, body);
					}
				} catch (Exception e) {
					HttpException error = new HttpException(e);
					postFailure(handler, callBack, error, error.getMessage());
				}
			}
		}).start();
	}

	private static HttpRequestBase createRequest(HttpMethod method, String url, RequestParams params) {
		HttpRequestBase request;
		if (method == HttpMethod.GET) {
			request = new HttpGet(url);
		} else {
			// POST, PUT and DELETE all send the parameters as a form body.
			HttpRequest bodyRequest = new HttpRequest(method, url);
			bodyRequest.setEntity(params.getEntity());
			request = bodyRequest;
		}
		for (Header header : params.getHeaders()) {
			request.addHeader(header);
		}
		return request;
	}

	private static void postSuccess(Handler handler, final RequestCallBack<String> callBack, final String body) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<String>(body));
			}
		});
	}

	private static void postFailure(Handler handler, final RequestCallBack<String> callBack,
			final HttpException error, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
