/*
 * Makes a new WebView the whole content view and loads the URL passed in the starting intent's
 * "link" extra.
 */
package com.selretor.FreeVideoGroupCall.GCM;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Loads the pushed link.
 */
public class CustomeWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
