/*
 * Exercises the push path without a network: a GCM intent is broadcast or handed straight to
 * GcmIntentService, and the test reads the posted notification and the intent its tap would start.
 * Type 1 leads to ActivityLogin, 2 to DailogeNotice, 3 to CustomeWebView, 4 to a toast with no
 * notification, 5 to a stored News row; a deleted-messages event without a type still notifies.
 */
package com.selretor.FreeVideoGroupCall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selretor.FreeVideoGroupCall.GCM.CustomeWebView;
import com.selretor.FreeVideoGroupCall.GCM.DailogeNotice;
import com.selretor.FreeVideoGroupCall.GCM.DatabaseHandler;
import com.selretor.FreeVideoGroupCall.GCM.GcmIntentService;
import com.selretor.FreeVideoGroupCall.ui.activity.ActivityLogin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	Application app = RuntimeEnvironment.getApplication();
	NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	static Intent push(String type) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", type)
				.putExtra("title", "Hello").putExtra("message", "World").putExtra("link", "http://127.0.0.1/news");
	}

	Notification handle(Intent push) {
		// handleIntent runs the service's work on the test thread, so the notification exists once
		// this returns; only the first one is returned, or null if none.
		Robolectric.buildIntentService(GcmIntentService.class, push).create().handleIntent();
		List<Notification> all = shadowOf(manager).getAllNotifications();
		return all.isEmpty() ? null : all.get(0);
	}

	static Intent opened(Notification notification) {
		// The saved intent is what tapping the notification would start, so tests launch that
		// activity with it.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void receivedPushReachesTheServiceAndNotifies() {
		app.sendBroadcast(push("1"));
		// Idling delivers the broadcast; Robolectric records the service start instead of running
		// it, so the test handles that intent itself.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();

		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		assertEquals(ActivityLogin.class.getName(), opened(handle(started)).getComponent().getClassName());
	}

	@Test
	public void dialogTypeShowsTheMessageUntilOk() {
		DailogeNotice notice = Robolectric.buildActivity(DailogeNotice.class, opened(handle(push("2")))).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		assertEquals("Hello", shadowOf(dialog).getTitle());
		assertEquals("World", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog button posts its click to a handler, so the listener and its finish run only
		// once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(notice.isFinishing());
	}

	@Test
	public void linkTypeOpensTheLink() {
		CustomeWebView page = Robolectric.buildActivity(CustomeWebView.class, opened(handle(push("3")))).setup().get();
		// The WebView is the activity's content view, so it is the first child of the
		// android.R.id.content frame.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);

		assertEquals("http://127.0.0.1/news", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void toastTypeShowsNoNotification() {
		assertNull(handle(push("4")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletedMessagesEventWithoutTypeStillNotifies() {
		// No "type" extra; the stub GoogleCloudMessaging reads "message_type", here the
		// deleted-messages event.
		assertNotNull(handle(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3")));
	}

	@Test
	public void newsTypeStoresTheNewsWithDashesForMissingFields() {
		Notification notification = handle(new Intent().putExtra("type", "5").putExtra("title", "Hello"));

		assertEquals(ActivityLogin.class.getName(), opened(notification).getComponent().getClassName());
		// Missing extras become "-", so title "Hello" without a message gives "Hello-" here and
		// dashes in the stored row.
		assertEquals("Hello-", notification.extras.getString(Notification.EXTRA_TEXT));
		Cursor row = new DatabaseHandler(app).getReadableDatabase().rawQuery("SELECT title, message, link, emotion FROM News", null);
		assertTrue(row.moveToFirst());
		assertEquals("Hello - - -", row.getString(0) + " " + row.getString(1) + " " + row.getString(2) + " " + row.getString(3));
	}
}
