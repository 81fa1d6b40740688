package com.selretor.FreeVideoGroupCall.GCM;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selretor.FreeVideoGroupCall.R;
import com.selretor.FreeVideoGroupCall.ui.activity.ActivityLogin;

/**
 * Turns incoming GCM intents into notifications, toasts or stored news, chosen by the "type"
 * extra.
 */
public class GcmIntentService extends IntentService {

	/**
	 * Shared static counter: each message bumps it twice, once for the pending intent request code
	 * and once for the notification id.
	 */
	public static int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	SharedPreferences pref;
	SharedPreferences.Editor edit;
	TaskStackBuilder stackBuilder;
	String mTitle;

	boolean is_noty=false;

	Handler mHandler;

	public static final String TAG = "GCM Demo";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	public void onCreate() {
		super.onCreate(); // if you override onCreate(), make sure to call super().
		// If a Context object is needed, call getApplicationContext() here.
		mHandler = new Handler();
	}

	/**
	 * Every intent must end in completeWakefulIntent, or the receiver's wake lock is held.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// An empty extras bundle skips all handling but still releases the wake lock below.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type. Since it is likely that
			 * GCM will be extended in the future with new message types, just
			 * ignore any message types you're not interested in, or that you
			 * don't recognize.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				sendNotification(extras);
				// Post notification of received message.
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void sendNotification(Bundle msg) {

		// Giving each pending intent its own request code stops FLAG_UPDATE_CURRENT from
		// overwriting the extras of an earlier notification.
		NOTIFICATION_ID++;

		// Reset on every call because the flag is an instance field reused across messages.
		is_noty = false;

		Log.e("BUNDLE", msg.toString());

		// Missing fields default to "-" so later getString calls and the concat below never get
		// null; a missing type (as on send-error and deleted-messages events) counts as unknown.
		if(msg.getString("type") == null){
			msg.putString("type", "0");
		}
		if(msg.getString("title") == null){
			msg.putString("title", "-");
		}
		if(msg.getString("message") == null){
			msg.putString("message", "-");
		}
		if(msg.getString("link") == null){
			msg.putString("link", "-");
		}
		if(msg.getString("emotion") == null){
			msg.putString("emotion", "-");
		}

		pref = getSharedPreferences("UPDATE_INSTANCE", MODE_PRIVATE);
		edit = pref.edit();

		Intent backIntent = new Intent(getApplicationContext(), ActivityLogin.class);
		backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent resultPendingIntent = null;

		// The "type" extra must hold an integer string; a non-numeric value throws before any
		// notification is built.
		switch (Integer.parseInt(msg.getString("type"))) {
		case 1:

			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(backIntent);
			resultPendingIntent = stackBuilder.getPendingIntent( NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);

			break;
		case 2:

			Intent notiyIntent = new Intent(getApplicationContext(), DailogeNotice.class);
			notiyIntent.putExtras(msg);

			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(notiyIntent);
			resultPendingIntent = stackBuilder.getPendingIntent( NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);

			break;
		case 3:

			Intent notiyIntent2 = new Intent(getApplicationContext(), CustomeWebView.class);
			notiyIntent2.putExtras(msg);

			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(notiyIntent2);

			resultPendingIntent = stackBuilder.getPendingIntent( NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);

			break;

		// Type 4 only shows a toast, so no notification is posted.
		case 4:

			is_noty = true;
			
			// The post goes through a Handler created in onCreate on the main thread, since this
			// method runs on a worker thread.
			mHandler.post(new DisplayToast(msg.getString("title")));
			
			break;

		// Type 5 also stores the message as a news row before the notification is posted.
		case 5:

			Intent notiyIntent5 = new Intent(getApplicationContext(), ActivityLogin.class);

			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(notiyIntent5);
			resultPendingIntent = stackBuilder.getPendingIntent( NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);

			DatabaseHandler db = new DatabaseHandler(getApplicationContext()); 	
			db.addNews(new News(msg.getString("title"), msg.getString("message"), msg.getString("link"), msg.getString("emotion")), "News");

			break;

		// Unknown types still post a notification, with a null content intent.
		default:

			break;
		}

		if(!is_noty){

			mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(this);
			mBuilder.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle(msg.getString("title"))
			.setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getString("message")))
			.setAutoCancel(true)
			.setContentText(msg.getString("title").concat(msg.getString("message")));

			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			// Pre-increment: with NOTIFICATION_ID at 1, the pending intent uses 2 and the
			// notification uses 3.
			mNotificationManager.notify(++NOTIFICATION_ID, mBuilder.build());
		}	
	}

	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
	}

	// Helper class for showing a Toast message on the main thread
	private class DisplayToast implements Runnable {
		String mText;

		public DisplayToast(String text) {
			mText = text;
		}

		public void run() {
			Toast.makeText(GcmIntentService.this, mText, Toast.LENGTH_LONG).show();
		}
	}


}
