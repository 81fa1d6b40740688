/*
 * Drives ActivityLogin through Robolectric against the local AppServer that ServerTestBase starts
 * and points Api_web at. One case checks that a valid email ends with the server holding a
 * registration, the email saved locally and PreferenceActivity started; the other that a blank
 * email is stopped before any request.
 */
package com.selretor.FreeVideoGroupCall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.selretor.FreeVideoGroupCall.GCM.PreferenceActivity;
import com.selretor.FreeVideoGroupCall.ui.activity.ActivityLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ServerTestBase {

	ActivityLogin login(String email) {
		ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		((EditText) activity.findViewById(R.id.email)).setText(email);
		activity.findViewById(R.id.login).performClick();
		return activity;
	}

	@Test
	public void loginRegistersTheDeviceAndOpensPreferences() throws Exception {
		ActivityLogin activity = login("ann@example.com");
		// Registration and the HTTP call are asynchronous, so the looper is idled until an
		// activity start is queued.
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertNotNull(server.registrations.get("ann@example.com"));
		assertEquals("ann@example.com", ActivityLogin.getRegistrationEmail(activity));
		assertEquals(PreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyEmailSendsNothing() {
		ActivityLogin activity = login(" ");

		assertNotNull(((EditText) activity.findViewById(R.id.email)).getError());
		assertTrue(server.registrations.isEmpty());
		assertEquals("", ActivityLogin.getRegistrationEmail(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
