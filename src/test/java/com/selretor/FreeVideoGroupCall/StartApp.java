/*
 * Launches whichever activity the manifest marks as launcher, with the intent the package manager
 * gives for a tap on the icon, then walks its window's view tree depth first and prints the text
 * and hint of every TextView. It asserts nothing; it only lists what the first screen shows.
 */
package com.selretor.FreeVideoGroupCall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a tap on its icon does and prints the screen's texts and hints. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is resolved at run time from the launch intent, so the test follows the
		// manifest without naming the activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		print(Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView());
	}

	static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("text: \"" + text.getText() + "\"  hint: \"" + (text.getHint() == null ? "" : text.getHint()) + "\"");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
