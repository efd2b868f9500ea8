package com.jalvotia.mobile.shequhui.http;

import android.content.Context;

import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * The one HTTP client of the app. When the system property shequhui.server is set (for example
 * http://127.0.0.1:8080), every request goes to that server, keeping its path and query.
 */
public class httpclientWrapper extends AsyncHttpClient {

	private static httpclientWrapper s_instance = null;

	public static httpclientWrapper getInstance() {
		if (s_instance == null)
			s_instance = new httpclientWrapper();
		return s_instance;
	}

	/**
	 * Adds the user's token and sign = MD5(token + src + skey), src being the sent values joined.
	 */
	public static void addCommonParams(RequestParams params, String src) {
		params.add("token", Url.token);
		params.add("sign", MD5Util.string2MD5(Url.token + src + UserInfo.shareUserInfo().skey));
	}

	@Override
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler, Context context) {
		String server = System.getProperty("shequhui.server");
		if (server != null && uriRequest instanceof HttpRequestBase) {
			URI uri = uriRequest.getURI();
			String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
			((HttpRequestBase) uriRequest).setURI(URI.create(server + uri.getRawPath() + query));
		}
		return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
	}
}
