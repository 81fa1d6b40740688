package com.selretor.FreeVideoGroupCall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** Runs the app server stand-in on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and url() reports the one chosen.
		server = new AppServer(0);
		// Api_web reads this property on every request, so the app talks to this server.
		System.setProperty("gcm.base_url", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds, for at most 20 seconds. */
	protected static void until(BooleanSupplier done) throws InterruptedException {
		// 1000 tries of 20 ms make the 20-second cap. On timeout it returns without failing, and
		// the assertions that follow report the failure.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
