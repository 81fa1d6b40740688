/*
 * Takes an email from the login screen, gets a GCM registration id on a background thread, then
 * sends email, id and app type to the server's registration URL through Api_web. When the JSON
 * reply has status SUCCESS, in any case, the email is saved in the "GCM" preferences, which
 * getRegistrationEmail reads back, and PreferenceActivity is started. Any other reply, or a failed
 * request, shows an alert instead.
 */
package com.selretor.FreeVideoGroupCall.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selretor.FreeVideoGroupCall.GCM.Api_web;
import com.selretor.FreeVideoGroupCall.GCM.GCM_Config;
import com.selretor.FreeVideoGroupCall.GCM.PreferenceActivity;
import com.selretor.FreeVideoGroupCall.R;

import org.json.JSONObject;

/**
 * Registers the device for pushes under the user's email, then opens the category screen.
 */
public class ActivityLogin extends Activity {

	EditText mEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mEmail = (EditText) findViewById(R.id.email);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimmed, so an entry of only spaces counts as empty and is rejected by login
				// without any request.
				login(mEmail.getText().toString().trim());
			}
		});
	}

	private void login(final String email) {

		if (email.length() == 0) {
			mEmail.setError("Enter your email");
			return;
		}

		// Registering blocks, so it runs off the main thread; the request starts back on it.
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				try {
					// A failed registration yields null rather than an error, so onPostExecute
					// still runs and the request still goes out, with a null regId.
					return GoogleCloudMessaging.getInstance(ActivityLogin.this).register(GCM_Config.SENDER_ID);
				} catch (Exception e) {
					return null;
				}
			}

			protected void onPostExecute(String regId) {
				RequestParams param = new RequestParams();
				param.put("email", email);
				param.put("regId", regId);
				param.put("app_type", GCM_Config.APP_TYPE);

				Api_web.get(GCM_Config.REGISTRATION_URL, param, new AsyncHttpResponseHandler() {
					public void onSuccess(String message) {
						try {
							// A body that is not JSON or has no "status" throws, is caught, and
							// falls through to the same alert as a FAIL status.
							if (new JSONObject(message).getString("status").equalsIgnoreCase("SUCCESS")) {
								// commit writes synchronously, so the saved email is readable
								// through getRegistrationEmail before the next screen opens.
								getSharedPreferences("GCM", MODE_PRIVATE).edit().putString("email", email).commit();
								startActivity(new Intent(ActivityLogin.this, PreferenceActivity.class));
								return;
							}
						} catch (Exception e) {}
						showAlert("Fail", "Registration failed!");
					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showAlert("Fail", "There is some problem. please try again later!");
					}
				});
			}
		}.execute();
	}

	/**
	 * Returns "" until a registration has succeeded on this device.
	 */
	public static String getRegistrationEmail(Context context) {
		return context.getSharedPreferences("GCM", MODE_PRIVATE).getString("email", "");
	}

	public void showAlert(String title, String msg) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("OK", null).create().show();
	}
}
