/*
 * Checks PreferenceActivity's category list against the local AppServer, with a login email
 * already saved in the "GCM" preferences. A registered email's first visit must send every
 * category and set is_cat_init; an email the server doesn't know must leave that flag unset; a
 * stopped server must leave the list empty.
 */
package com.selretor.FreeVideoGroupCall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;

import com.h6ah4i.android.compat.preference.MultiSelectListPreferenceCompat;
import com.selretor.FreeVideoGroupCall.GCM.PreferenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PreferenceActivityTest extends ServerTestBase {

	static final String EMAIL = "ann@example.com";
	SharedPreferences sp;

	@Before
	public void loggedIn() {
		// Mode 0 is MODE_PRIVATE, the same file ActivityLogin writes, so the activity finds the
		// email as if login had happened.
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("GCM", 0);
		sp.edit().putString("email", EMAIL).commit();
	}

	MultiSelectListPreferenceCompat open() {
		PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
		return (MultiSelectListPreferenceCompat) activity.findPreference("cat");
	}

	static String latestAlertTitle() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void firstVisitSendsEveryCategoryAndAChangeSendsTheNewOnes() throws Exception {
		// Without this entry setCategories.php answers FAIL, since the server accepts categories
		// only for registered emails.
		server.registrations.put(EMAIL, "reg");
		MultiSelectListPreferenceCompat cat = open();
		until(() -> "Success".equals(latestAlertTitle()));

		assertArrayEquals(new CharSequence[] {"World", "Sports", "Technology"}, cat.getEntries());
		// The server stores the cat parameter as received, so this is exactly the string the
		// activity sent.
		assertEquals("1,2,3", server.categories.get(EMAIL));
		assertTrue(sp.getBoolean("is_cat_init", false));
		assertEquals("Your Preference Updated!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Calls the listener directly with an unordered set; the expected "1,3" shows the ids are
		// sent in sorted order.
		cat.getOnPreferenceChangeListener().onPreferenceChange(cat, new HashSet<>(Arrays.asList("3", "1")));
		until(() -> "1,3".equals(server.categories.get(EMAIL)));
		assertEquals("1,3", server.categories.get(EMAIL));
	}

	@Test
	public void unregisteredEmailIsNotMarkedDone() throws Exception {
		open();
		until(() -> !ShadowLog.getLogsForTag("SET CATEGORIES").isEmpty());

		assertTrue(ShadowLog.getLogsForTag("SET CATEGORIES").get(0).msg.contains("FAIL"));
		assertNotEquals("Success", latestAlertTitle());
		assertFalse(sp.getBoolean("is_cat_init", false));
	}

	@Test
	public void unreachableServerLeavesTheListEmpty() throws Exception {
		server.stop();
		MultiSelectListPreferenceCompat cat = open();
		until(() -> cat.getEntries() != null);

		assertEquals(0, cat.getEntries().length);
	}
}
