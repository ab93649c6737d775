/*
 * Covers leaving FunctionActivity, both by logging out and by opening it from a push message.
 * Log-out must clear the userinfo preferences, the cookie store, the push alias and the login
 * flag, then finish and start the launcher, which then stays open because no uid is left. The push
 * tests build FunctionActivity with a MiPushMessage under key_message and check which outer tab
 * and inner page its title selects. They also check that the switch is made only once.
 */
package com.velneza.worker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velneza.worker.R;
import com.velneza.worker.TestSupport;
import com.velneza.worker.WorkerTestRunner;
import com.velneza.worker.domain.CookieDBManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Log-out from FunctionActivity tab 1, and FunctionActivity opened from a push message. */
@RunWith(WorkerTestRunner.class)
public class LogOutPushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void logOutForgetsTheUserAndOpensTheLauncher() {
		TestSupport.server();
		TestSupport.logIn();
		// The alias is set first so the test can see log-out clear it.
		MiPushClient.setAlias(app, "2081", null);
		FunctionActivity f = Robolectric.buildActivity(FunctionActivity.class).setup().get();
		// Waiting for the profile name makes sure the tab's load has answered before logging out.
		TestSupport.waitUntil(() -> ((TextView) f.findViewById(R.id.name)).getText().toString().equals("wangqiang"), 15000);
		assertFalse(CookieDBManager.getInstance(app).getCookies().isEmpty());

		f.findViewById(R.id.login_out).performClick();
		assertTrue(app.getSharedPreferences("userinfo", 0).getAll().isEmpty());
		assertTrue(CookieDBManager.getInstance(app).getCookies().isEmpty());
		assertNull(MiPushClient.alias);
		assertFalse(ModelApplication.isLogin);
		assertTrue(f.isFinishing());
		Intent next = shadowOf(f).getNextStartedActivity();
		assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
		// A launcher built from the started intent does not finish, confirming no uid is left
		// behind.
		assertFalse(Robolectric.buildActivity(WelComeActivity.class, next).setup().get().isFinishing());
	}

	/**
	 * Builds FunctionActivity with a message carrying only a title, then runs the main looper's
	 * pending tasks so any page switch posted during set-up has happened before the caller reads
	 * the pagers.
	 */
	private ActivityController<FunctionActivity> openFromPush(String title) {
		MiPushMessage message = new MiPushMessage();
		message.setTitle(title);
		Intent intent = new Intent(app, FunctionActivity.class).putExtra("key_message", message);
		ActivityController<FunctionActivity> f = Robolectric.buildActivity(FunctionActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return f;
	}

	private static ViewPager pagerOf(View v) {
		// Climbs from v through its parents to the nearest ViewPager, here the inner pager holding
		// a tab's lists; v must have one as an ancestor.
		while (!(v instanceof ViewPager)) {
			v = (View) v.getParent();
		}
		return (ViewPager) v;
	}

	@Test
	public void inviteMessageOpensRepairPointsOthersTheOrders() {
		TestSupport.server();
		TestSupport.logIn();
		FunctionActivity invite = openFromPush("邀请提醒：禹州市家电服务中心邀请您加入").get();
		// An invitation title selects outer tab 2 and, inside it, the inner page holding
		// zListView1; NOTIFY_FLAG is null again once the message is handled.
		assertEquals(2, ((ViewPager) invite.findViewById(R.id.vPager)).getCurrentItem());
		assertEquals(1, pagerOf(invite.findViewById(R.id.zListView1)).getCurrentItem());
		assertNull(ModelApplication.NOTIFY_FLAG);

		ActivityController<FunctionActivity> order = openFromPush("派单提醒：您有新的工单");
		ViewPager tabs = (ViewPager) order.get().findViewById(R.id.vPager);
		// An order title selects outer tab 1.
		assertEquals(1, tabs.getCurrentItem());
		tabs.setCurrentItem(0); // the message moves the tabs once, not on each return
		// After a pause and resume the tab chosen by hand is kept.
		order.pause().resume();
		assertEquals(0, tabs.getCurrentItem());
	}
}
