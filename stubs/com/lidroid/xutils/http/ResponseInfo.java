// Stand-in for xUtils' ResponseInfo: the result of a successful request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** 响应内容（正文文本） */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
