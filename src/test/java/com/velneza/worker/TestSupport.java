package com.velneza.worker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velneza.worker.stub.StubServer;

import java.util.function.BooleanSupplier;

/**
 * Helpers every test uses: the stand-in server with fresh seed data, and waiting on the paused
 * main looper while real requests run.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server (once per JVM), reloads its seed data and returns it. */
	public static StubServer server() {
		StubServer server = StubServer.start();
		server.reset();
		return server;
	}

	/**
	 * Runs the main looper until done holds, failing the test after about timeoutMs. Counts its
	 * 10 ms sleeps rather than reading the clock, which Robolectric may hold still.
	 */
	public static void waitUntil(BooleanSupplier done, long timeoutMs) {
		for (long waited = 0; !done.getAsBoolean(); waited += 10) {
			if (waited >= timeoutMs) {
				fail("still waiting after " + timeoutMs + " ms");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Logs the seeded worker (wangqiang / wx123456) in through the app's own log-in request
	 * (HttpUtils, which keeps the session cookie in the cookie database) and stores what
	 * DengLuActivity stores on success: userinfo uid, phoneNum and password, and isLogin.
	 */
	public static void logIn(android.content.Context context) {
		if (!logIn(context, "wangqiang", "wx123456")) {
			fail("log-in failed");
		}
	}

	/** logIn(Context) for the application. */
	public static void logIn() {
		logIn(org.robolectric.RuntimeEnvironment.getApplication());
	}

	/** Logs the application in as logIn(Context) does, with name and pass; false if refused. */
	public static boolean logIn(String name, String pass) {
		return logIn(org.robolectric.RuntimeEnvironment.getApplication(), name, pass);
	}

	private static boolean logIn(android.content.Context context, String name, String pass) {
		String json = com.velneza.worker.netTask.HttpUtils.PostData(com.velneza.worker.config.Config.URL
				+ com.velneza.worker.config.Config.URL_LOGIN, name, pass, context);
		if (json == null || !json.contains("ok")) {
			return false;
		}
		context.getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE).edit()
				.putString("uid", com.velneza.worker.jsonParser.UidParser.getUid(json))
				.putString("phoneNum", name).putString("password", pass).commit();
		com.velneza.worker.ui.ModelApplication.isLogin = true;
		return true;
	}
}
