// Stand-in for xUtils' HttpRequest: a request that carries a body whatever its method (POST, PUT, DELETE).
package com.lidroid.xutils.http.client;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpRequest extends HttpEntityEnclosingRequestBase {

	public enum HttpMethod {
		GET, POST, PUT, DELETE
	}

	private final HttpMethod method;

	public HttpRequest(HttpMethod method, String url) {
		this.method = method;
		setURI(URI.create(url));
	}

	@Override
	public String getMethod() {
		return method.name();
	}
}
