/*
 * Stand-in for Google's GCM client (Google Play services), which no registry here serves:
 * only the members the app calls, with the message types of the GCM intent protocol.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	/** A new registration id for this device. */
	public String register(String... senderIds) throws IOException {
		// Never throws here. The real register can throw IOException.
		return UUID.randomUUID().toString();
	}

	/** The intent's "message_type" extra; an intent without one is a plain message. */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
