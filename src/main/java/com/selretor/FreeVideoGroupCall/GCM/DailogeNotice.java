/*
 * Shows the starting intent's "title" and "message" extras in an alert dialog over an otherwise
 * empty activity.
 */
package com.selretor.FreeVideoGroupCall.GCM;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows the pushed title and message as a dialog; OK closes it.
 */
public class DailogeNotice extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Not cancelable, so back and outside taps leave the dialog up; OK is what finishes the
		// activity.
		new AlertDialog.Builder(this)
		.setTitle(getIntent().getStringExtra("title"))
		.setMessage(getIntent().getStringExtra("message"))
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
		.create().show();
	}
}
