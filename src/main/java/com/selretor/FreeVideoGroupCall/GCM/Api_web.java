package com.selretor.FreeVideoGroupCall.GCM;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared client for the app server; the system property "gcm.base_url" overrides BASE_URL.
 */
public class Api_web {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Read on every call, so a property set later still redirects requests. The url is
		// appended with no separator added.
		client.get(System.getProperty("gcm.base_url", GCM_Config.BASE_URL) + url, params, responseHandler);
	}
}
