/*
 * Drives the launcher and the registration screen under Robolectric against the stub server. The
 * first test checks that with no uid stored the launcher stays open and its two buttons start
 * DengLuActivity and RegisterActivity, and that once a uid is in the userinfo preferences a fresh
 * launcher finishes at once and starts FunctionActivity. The second walks registration end to end.
 * The code button refuses an empty phone, and the code the server recorded is read back from it. A
 * wrong code is rejected, and the right one creates the account, stores its uid, sets the push
 * alias and opens FunctionActivity.
 */
package com.velneza.worker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velneza.worker.R;
import com.velneza.worker.TestSupport;
import com.velneza.worker.WorkerTestRunner;
import com.velneza.worker.domain.CookieDBManager;
import com.velneza.worker.stub.StubServer;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The launcher WelComeActivity, and registering from it through RegisterActivity. */
@RunWith(WorkerTestRunner.class)
public class LaunchRegisterTest {

	/**
	 * Returns the class name of the activity a most recently started, or null when it started
	 * none; Robolectric removes that intent as it is read, so each click is matched by exactly one
	 * call.
	 */
	private static String next(Activity a) {
		Intent started = shadowOf(a).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	private static EditText field(Activity a, int row) {
		// Each registration row is an included layout whose input has id editText1, so the outer
		// row id chooses which input is meant.
		return (EditText) a.findViewById(row).findViewById(R.id.editText1);
	}

	@Test
	public void loggedOutOffersLogInAndRegisterLoggedInOpensFunction() {
		WelComeActivity wel = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		assertFalse(wel.isFinishing());
		assertTrue(ModelApplication.Activitys.contains(wel));
		Button login = (Button) wel.findViewById(R.id.login);
		Button register = (Button) wel.findViewById(R.id.register);
		assertEquals(View.VISIBLE, login.getVisibility());
		assertEquals("登录", login.getText().toString());
		assertEquals("注册", register.getText().toString());
		login.performClick();
		assertEquals(DengLuActivity.class.getName(), next(wel));
		register.performClick();
		assertEquals(RegisterActivity.class.getName(), next(wel));

		// A stored uid is what the launcher reads as logged in; commit() writes at once, so the
		// value is there before the second launcher is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putString("uid", "2081").commit();
		WelComeActivity again = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(FunctionActivity.class.getName(), next(again));
	}

	@Test
	public void registersWithTheCodeTheServerSent() {
		StubServer server = TestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		WelComeActivity wel = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		wel.findViewById(R.id.register).performClick();
		ActivityController<RegisterActivity> controller = Robolectric
				.buildActivity(RegisterActivity.class, shadowOf(wel).getNextStartedActivity()).setup();
		RegisterActivity r = controller.get();
		Button codeBtn = (Button) r.findViewById(R.id.coBtn);
		Button ok = (Button) r.findViewById(R.id.ok);

		// With the phone row still empty the tap only raises the phonemiss toast, and the button
		// stays usable.
		codeBtn.performClick();
		assertEquals(app.getString(R.string.phonemiss), ShadowToast.getTextOfLatestToast());
		assertTrue(codeBtn.isClickable());

		String phone = "13700000000";
		field(r, R.id.phone).setText(phone);
		codeBtn.performClick();
		// Once a phone is given the button is disabled while the countdown runs; the label pattern
		// accepts any second from 50 to 59, since the exact tick reached by then varies.
		assertFalse(codeBtn.isClickable());
		TestSupport.waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.codesuccess)), 15000);
		TestSupport.waitUntil(() -> codeBtn.getText().toString().matches("重发验证码\\(5\\d\\)"), 15000);
		// smsCodes holds the code the stub server generated for each phone, so the test uses
		// whatever was sent rather than a fixed value.
		String sent = server.smsCodes.get(phone);

		field(r, R.id.name).setText("zhaoliu");
		((EditText) r.findViewById(R.id.password)).setText("zl123456");
		field(r, R.id.relname).setText("赵六");
		((EditText) r.findViewById(R.id.birthEdit)).setText("1990-01-05");
		field(r, R.id.province).setText("410000");
		field(r, R.id.city).setText("411000");
		field(r, R.id.county).setText("411023");
		EditText code = (EditText) r.findViewById(R.id.co);
		// The first attempt is made to differ from the sent code: 0001 when the server sent 0000,
		// otherwise 0000.
		code.setText(sent.equals("0000") ? "0001" : "0000");
		ok.performClick();
		TestSupport.waitUntil(() -> "手机验证码错误".equals(ShadowToast.getTextOfLatestToast()), 15000);
		// A rejected code leaves OK usable and the launcher below still open.
		assertTrue(ok.isClickable());
		assertFalse(wel.isFinishing());

		code.setText(sent);
		// Adding a cookie before the successful attempt means the store should end with two
		// entries, that one and one added by registration.
		TestSupport.storeOtherCookie();
		ok.performClick();
		// Waiting on the launcher rather than the register screen shows that success also closes
		// the launcher left underneath.
		TestSupport.waitUntil(wel::isFinishing, 15000);
		Map<String, String> account = StubServer.find(server.accounts, "username", "zhaoliu");
		assertEquals("zl123456", account.get("pass"));
		assertEquals("赵六", account.get("name"));
		assertEquals("1990-01-05", account.get("shengri"));
		assertEquals("410000|411000|411023|" + phone, account.get("sheng_id") + "|" + account.get("shi_id") + "|"
				+ account.get("xian_id") + "|" + account.get("shouji"));
		assertEquals(account.get("uid"), app.getSharedPreferences("userinfo", 0).getString("uid", null));
		assertEquals(account.get("uid"), MiPushClient.alias);
		assertTrue(ModelApplication.isLogin);
		assertEquals(FunctionActivity.class.getName(), next(r));
		assertEquals(2, CookieDBManager.getInstance(app).getCookies().size());
		// The regex covers both the register and the code request paths, and every call to either
		// must have gone over HTTPS.
		assertTrue(server.calls.stream().noneMatch(c -> c.path.matches("/g/register|/a/getsmscode") && !c.https));
		// leaving the screen stops the 60 s resend countdown, so it cannot tick into the next test's set-up
		controller.destroy();
	}
}
