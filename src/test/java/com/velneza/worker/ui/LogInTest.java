/*
 * Logs in from DengLuActivity against the stub server in three tries. A missing password gives an
 * incomplete-form toast, a wrong password gives a bad-credentials toast and stores no cookie, and
 * the seeded password finishes the activity. After success the test checks the userinfo
 * preferences, that the single stored cookie is the session the server tied to uid 2081, that the
 * login went over HTTPS, and that FunctionActivity and UpLoadLocationService were started.
 */
package com.velneza.worker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.velneza.worker.R;
import com.velneza.worker.TestSupport;
import com.velneza.worker.WorkerTestRunner;
import com.velneza.worker.domain.CookieDBManager;
import com.velneza.worker.service.UpLoadLocationService;
import com.velneza.worker.stub.StubServer;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in from DengLuActivity. */
@RunWith(WorkerTestRunner.class)
public class LogInTest {

	@Test
	public void logsInWithTheSeededAccount() {
		StubServer server = TestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		DengLuActivity a = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		EditText name = a.findViewById(R.id.username);
		EditText pass = a.findViewById(R.id.password);
		// the field typed in: Robolectric answers getCurrentFocus() with what is set here
		shadowOf(a).setCurrentFocus(name);
		name.setText("wangqiang");
		a.findViewById(R.id.ok).performClick();
		// With only the name filled the click is refused with a toast straight away, so no wait is
		// needed.
		assertEquals("请完整填写信息", ShadowToast.getTextOfLatestToast());

		pass.setText("wx000000");
		a.findViewById(R.id.ok).performClick();
		TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000);
		// A failed login must leave the cookie store empty.
		assertTrue(CookieDBManager.getInstance(app).getCookies().isEmpty());

		pass.setText("wx123456");
		a.findViewById(R.id.ok).performClick();
		TestSupport.waitUntil(a::isFinishing, 15000);
		SharedPreferences prefs = app.getSharedPreferences("userinfo", 0);
		assertEquals("2081", prefs.getString("uid", null));
		assertEquals("wangqiang", prefs.getString("phoneNum", null));
		assertEquals("wx123456", prefs.getString("password", null));
		List<Cookie> cookies = CookieDBManager.getInstance(app).getCookies();
		assertEquals(1, cookies.size());
		// The stored cookie's value is a key into the stub server's sessions, and it must map to
		// the same uid saved in the preferences.
		assertEquals("2081", server.sessions.get(cookies.get(0).getValue()));
		assertTrue(server.calls.stream().noneMatch(c -> c.path.equals("/g/login") && !c.https));
		assertTrue(ModelApplication.isLogin);
		assertEquals(FunctionActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Logging in starts the location upload service as well as the next screen; Robolectric
		// records started services on the application.
		assertEquals(UpLoadLocationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
