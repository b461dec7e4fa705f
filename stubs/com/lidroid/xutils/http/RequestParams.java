// Stand-in for xUtils' RequestParams: the headers and form body parameters of one request.
package com.lidroid.xutils.http;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	private final List<Header> headers = new ArrayList<Header>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public List<Header> getHeaders() {
		return headers;
	}

	/** 表单正文（application/x-www-form-urlencoded，UTF-8） */
	public HttpEntity getEntity() {
		return new UrlEncodedFormEntity(bodyParams, Charset.forName("UTF-8"));
	}
}
