package com.velneza.worker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velneza.worker.config.Config;
import com.velneza.worker.domain.CookieDBManager;
import com.velneza.worker.jsonParser.UidParser;
import com.velneza.worker.netTask.HttpUtils;
import com.velneza.worker.stub.StubServer;
import com.velneza.worker.ui.ModelApplication;

import java.util.function.BooleanSupplier;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.robolectric.RuntimeEnvironment;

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
	public static void logIn() {
		if (!logIn("wangqiang", "wx123456")) {
			fail("log-in failed");
		}
	}

	/** Stores a cookie beside the session's, as an earlier answer may have set it. */
	public static void storeOtherCookie() {
		BasicClientCookie lang = new BasicClientCookie("lang", "zh");
		lang.setDomain("example");
		lang.setPath("/");
		CookieDBManager.getInstance(RuntimeEnvironment.getApplication()).saveCookie(lang);
	}

	/** Logs the application in as logIn() does, with name and pass; false if refused. */
	public static boolean logIn(String name, String pass) {
		Context context = RuntimeEnvironment.getApplication();
		String json = HttpUtils.PostData(Config.URL + Config.URL_LOGIN, name, pass, context);
		if (json == null || !json.contains("ok")) {
			return false;
		}
		context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("uid", UidParser.getUid(json))
				.putString("phoneNum", name).putString("password", pass).commit();
		ModelApplication.isLogin = true;
		return true;
	}
}
