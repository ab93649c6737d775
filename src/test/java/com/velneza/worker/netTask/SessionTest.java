/*
 * Runs the app's HTTP helpers against StubServer after a TestSupport log-in, and checks how the
 * stored session cookie is used, kept and replaced. The first test empties the server's session
 * table so that a request is rejected. It then checks that ReGetCookieService renews the cookie,
 * or, once the stored phone number is gone, that the app clears its preferences and cookies and
 * returns to WelComeActivity. The second checks that one session cookie works for each host name
 * the app calls and survives answers that set none. It also checks that the cookie sits beside a
 * second stored cookie, and that an unreachable server gives null.
 */
package com.velneza.worker.netTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velneza.worker.TestSupport;
import com.velneza.worker.WorkerTestRunner;
import com.velneza.worker.config.Config;
import com.velneza.worker.domain.CookieDBManager;
import com.velneza.worker.domain.LoginRightManager;
import com.velneza.worker.service.ReGetCookieService;
import com.velneza.worker.stub.StubServer;
import com.velneza.worker.ui.ModelApplication;
import com.velneza.worker.ui.WelComeActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A request answered "is not valiad"; and the cookie handling the session rests on. */
@RunWith(WorkerTestRunner.class)
public class SessionTest {
	/**
	 * The profile endpoint. After a session clear, the server answers it with
	 * StubServer.NOT_VALID.
	 */
	private static final String PROFILE = Config.URL + Config.URL_GETINFO;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Counts onFailed calls from ZongHeTask; request waits on this count passing the value it had
	 * before the call.
	 */
	private final AtomicInteger failed = new AtomicInteger();

	private String sid() {
		// The first stored cookie's value, used here as the session id.
		return CookieDBManager.getInstance(app).getCookies().get(0).getValue();
	}

	/**
	 * Runs a ZongHeTask for the profile and waits until its failure callback fires. A success
	 * never ends the wait, so each call here expects the session to be rejected.
	 */
	private void request() {
		int before = failed.get();
		new ZongHeTask(new CallBackNet() {
			public void onSuccess(String result) {
			}

			public void onFailed() {
				failed.incrementAndGet();
			}
		}, app, null).execute(PROFILE);
		TestSupport.waitUntil(() -> failed.get() > before, 15000);
	}

	@Test
	public void expiredSessionIsRenewedOrLoggedOut() {
		StubServer server = TestSupport.server();
		TestSupport.logIn();
		String old = sid();
		// Forgetting every session on the server makes the stored id stale, so the next request is
		// rejected.
		server.sessions.clear();
		request();
		// Robolectric only records the service start; the test runs ReGetCookieService itself with
		// that same intent and waits for the service to stop itself.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(ReGetCookieService.class.getName(), intent.getComponent().getClassName());
		ServiceController<ReGetCookieService> service = Robolectric.buildService(ReGetCookieService.class, intent)
				.create().startCommand(0, 1);
		TestSupport.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf(), 15000);
		// The renewed cookie carries a new id, which the server maps to user 2081, as it did after
		// the log-in.
		assertNotEquals(old, sid());
		assertEquals("2081", server.sessions.get(sid()));
		assertTrue(HttpUtils.getCode(PROFILE, app).contains("ok"));

		server.sessions.clear();
		// With phoneNum removed from userinfo, a rejected request ends the session instead: it
		// opens WelComeActivity, empties the preferences and cookie store, and clears
		// ModelApplication.isLogin.
		SharedPreferences prefs = app.getSharedPreferences("userinfo", 0);
		prefs.edit().remove("phoneNum").commit();
		request();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(prefs.getAll().isEmpty());
		assertTrue(CookieDBManager.getInstance(app).getCookies().isEmpty());
		assertEquals(false, ModelApplication.isLogin);
	}

	@Test
	public void sessionCookieGoesToEveryHostAndAnswersComeBackWhole() {
		StubServer server = TestSupport.server();
		TestSupport.logIn();
		String sid = sid();
		// the log-in was on app.repairhub.example; the session serves the app's other host names too
		assertTrue(HttpUtils.getCode("http://app.repair-worker.example/a/islogin", app).contains("yes"));
		assertTrue(HttpUtils.PostMethod("http://api.service.example/g/get/profile",
				new java.util.ArrayList<>(), app).contains("ok"));
		// an answer that sets no cookie keeps the stored one
		assertEquals(sid, sid());
		// and a cookie stored beside it stays, through a request and through LoginRightManager's
		TestSupport.storeOtherCookie();
		HttpUtils.getCode(PROFILE, app);
		assertEquals(2, CookieDBManager.getInstance(app).getCookies().size());
		AtomicInteger answered = new AtomicInteger();
		// LoginRightManager.login answers asynchronously, so the test waits for onSuccess before
		// counting the stored cookies again.
		new LoginRightManager(new java.util.ArrayList<>(), PROFILE, new CallBackNet() {
			public void onSuccess(String result) {
				answered.incrementAndGet();
			}

			public void onFailed() {
			}
		}, app, 0).login(app);
		TestSupport.waitUntil(() -> answered.get() > 0, 15000);
		assertEquals(2, CookieDBManager.getInstance(app).getCookies().size());
		// the answer comes back exactly as sent, so "is not valiad" is recognised
		server.sessions.clear();
		assertEquals(StubServer.NOT_VALID, HttpUtils.getCode(PROFILE, app));
		// no server there: no answer
		assertNull(HttpUtils.getCode("http://localhost:1/g/get/profile", app));
		assertNull(HttpUtils.PostMethodWithOutCook("http://localhost:1/g/login", new java.util.ArrayList<>(), app));
	}
}
