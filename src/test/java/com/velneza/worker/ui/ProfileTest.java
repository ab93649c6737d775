/*
 * Exercises the profile tab of FunctionActivity against the stub server's account for uid 2081.
 * Before each test a login is made, FunctionActivity is built and the name view awaited, so the
 * profile has loaded. Lookups are kept inside tab 1, me() reads the stored account back, and
 * pickAddress drives CitySelectActivity and feeds its result to the main activity. Tests cover the
 * shown profile, editing and saving, the modify button before a profile exists, CityUtils lookups,
 * work status, visibility and password change.
 */
package com.velneza.worker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.worker.R;
import com.velneza.worker.TestSupport;
import com.velneza.worker.WorkerTestRunner;
import com.velneza.worker.cityselect.CitySelectActivity;
import com.velneza.worker.cityselect.CityUtils;
import com.velneza.worker.stub.StubServer;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tab 1 of FunctionActivity: profile, edit, work status, visibility, password. */
@RunWith(WorkerTestRunner.class)
public class ProfileTest {

	private StubServer server;
	private Activity main;

	@Before
	public void logInAndOpen() {
		server = TestSupport.server();
		TestSupport.logIn();
		main = Robolectric.buildActivity(FunctionActivity.class).setup().get();
		TestSupport.waitUntil(() -> text(R.id.name).equals("wangqiang"), 15000);
	}

	/** A view of tab 1 (the other tabs' rows reuse ids such as name and address). */
	private View view(int id) {
		return ((View) main.findViewById(R.id.scro).getParent()).findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private Map<String, String> me() {
		return StubServer.find(server.accounts, "uid", "2081");
	}

	/** Taps the address row and picks the regions in CitySelectActivity, which must hand back a City. */
	private void pickAddress(String... regions) {
		// The address row accepts taps only in edit mode.
		assertTrue(view(R.id.address).isClickable());
		view(R.id.address).performClick();
		// The same intent is passed to receiveResult, so the result is matched to the request the
		// tab made.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity select = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
		for (String region : regions) {
			// Each tap moves the list to the next level, so the list is read again every round;
			// each region given must be present in it.
			ListView list = (ListView) select.findViewById(R.id.lv_city);
			int at = 0;
			while (!list.getAdapter().getItem(at).equals(region)) {
				at++;
			}
			list.performItemClick(null, at, at);
		}
		assertTrue(select.isFinishing());
		// After the last level CitySelectActivity finishes with result code 8, which is also the
		// code passed back to the main activity.
		assertEquals(8, shadowOf(select).getResultCode());
		shadowOf(main).receiveResult(pick, 8, shadowOf(select).getResultIntent());
	}

	@Test
	public void profileShowsTheServersDataWithTheAddressAsNames() {
		assertEquals("wangqiang", text(R.id.name_sec));
		assertEquals("王强", text(R.id.name_tv));
		assertEquals("空闲", text(R.id.state));
		assertEquals("1988-06-12", text(R.id.birth_tv));
		assertEquals("13912345678", text(R.id.phone_tv));
		assertEquals("公开", text(R.id.area2_tv));
		// The account stores region codes, and the tab shows them as names joined without
		// separators.
		assertEquals("河南省许昌市许昌县", text(R.id.address_tv));
		// Outside edit mode the address row cannot be tapped.
		assertFalse(view(R.id.address).isClickable());
	}

	@Test
	public void editSavesNamePhoneBirthdayAndAddress() {
		view(R.id.modify).performClick();
		// Entering edit mode relabels the button 保存 and fills the edit fields from the profile.
		assertEquals("保存", text(R.id.modify));
		EditText name = (EditText) view(R.id.edit_name);
		EditText phone = (EditText) view(R.id.edit_phone);
		assertEquals("王强", name.getText().toString());

		view(R.id.button_hide).performClick();
		view(R.id.modify).performClick();
		// After button_hide, saving is refused with a format error and the server's name is
		// unchanged.
		assertEquals("修改信息格式有误", ShadowToast.getTextOfLatestToast());
		assertEquals("王强", me().get("name"));

		name.setText("李明");
		phone.setText("13800000000");
		view(R.id.birthday).performClick();
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(1990, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the looper applies the posted update before birth_tv is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-05-06", text(R.id.birth_tv));

		pickAddress("广东省", "深圳市", "南山区");
		assertEquals("广东省深圳市南山区", text(R.id.address_tv));

		view(R.id.modify).performClick();
		TestSupport.waitUntil(() -> text(R.id.modify).equals("修改"), 15000);
		assertTrue(ShadowToast.showedToast("修改成功"));
		assertEquals("李明", text(R.id.name_tv));
		Map<String, String> me = me();
		// The saved codes are those of the picked regions, sent alongside the typed name and
		// phone.
		assertEquals(Arrays.asList("李明", "13800000000", "1990-05-06", "440000", "440300", "440305"),
				Arrays.asList(me.get("name"), me.get("shouji"), me.get("shengri"), me.get("sheng_id"),
						me.get("shi_id"), me.get("xian_id")));
	}

	@Test
	public void modifyWaitsForTheProfile() {
		// With no active network the rebuilt activity gets no profile, so tapping modify must
		// leave the label 修改 instead of entering edit mode.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main = Robolectric.buildActivity(FunctionActivity.class).setup().get(); // no profile
		view(R.id.modify).performClick();
		assertEquals("修改", text(R.id.modify));
	}

	@Test
	public void cityDataNamesEveryLevelAndEndsThePickWhereNothingIsBelow() {
		// getProvince names a code at any level and gives null for an unknown one;
		// getChildren(null) lists the top level.
		CityUtils cities = new CityUtils(RuntimeEnvironment.getApplication(), null);
		assertEquals("河南省", cities.getProvince("410000"));
		assertEquals("许昌市", cities.getProvince("411000"));
		assertEquals("许昌县", cities.getProvince("411023"));
		assertNull(cities.getProvince("0"));
		assertTrue(cities.getChildren(null).containsAll(Arrays.asList("110000", "410000", "440000")));
		assertEquals(Arrays.asList("410100", "411000"), cities.getChildren("410000"));
		assertTrue(cities.getChildren("411000").contains("411023"));
		// A code's children never include the code itself.
		assertFalse(cities.getChildren("411000").contains("411000"));

		// A city with no districts ends the pick; a 市辖区 city is left out of the address.
		view(R.id.modify).performClick();
		pickAddress("广东省", "东莞市");
		assertEquals("广东省东莞市", text(R.id.address_tv));
		pickAddress("北京市", "市辖区", "东城区");
		assertEquals("北京市东城区", text(R.id.address_tv));
	}

	@Test
	public void workStatusIsSentAndShown() {
		// rows, labels and codes are matched by index; the order ends at 空闲, so the account is
		// left showing the state it began with.
		int[] rows = { R.id.layout2_1, R.id.layout3_1, R.id.layout4_1, R.id.layout1_1 };
		String[] labels = { "正在处理派单", "请假", "休息", "空闲" }, codes = { "15", "19", "23", "11" };
		for (int i = 0; i < rows.length; i++) {
			view(R.id.area1).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(rows[i]).performClick();
			String label = labels[i];
			// The label is copied to a local so the lambda can capture it.
			TestSupport.waitUntil(() -> text(R.id.state).equals(label), 15000);
			assertEquals(codes[i], me().get("zhuangtai"));
			assertFalse(dialog.isShowing());
		}
		// showedToast looks through all toasts shown, so one check after the loop covers the
		// rounds.
		assertTrue(ShadowToast.showedToast("工作状态修改成功"));
	}

	@Test
	public void visibilityIsSentAndShown() {
		for (String[] p : new String[][] { { "不公开", "0" }, { "公开", "1" } }) {
			view(R.id.area2).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// 不公开 is picked through layout2 and stored as 0; 公开 through layout1 and stored as 1.
			dialog.findViewById(p[1].equals("0") ? R.id.layout2 : R.id.layout1).performClick();
			TestSupport.waitUntil(() -> text(R.id.area2_tv).equals(p[0]), 15000);
			assertEquals(p[1], me().get("kejian"));
		}
		assertTrue(ShadowToast.showedToast("可见性修改成功"));
	}

	@Test
	public void passwordChangeLetsTheNewPasswordLogIn() {
		view(R.id.modify_layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity pass = Robolectric.buildActivity(ModifyPassActivity.class, intent).setup().get();
		EditText old = (EditText) pass.findViewById(R.id.oldpass).findViewById(R.id.value);
		EditText neu = (EditText) pass.findViewById(R.id.newpass).findViewById(R.id.value);
		EditText again = (EditText) pass.findViewById(R.id.re_new).findViewById(R.id.value);
		// The old-password field gets focus, and the next line makes Robolectric report it.
		old.requestFocus();
		shadowOf(pass).setCurrentFocus(old); // Robolectric's getCurrentFocus() reads only this
		old.setText("wx123456");
		neu.setText("neu98765");
		again.setText("neu98766");
		pass.findViewById(R.id.ok).performClick();
		// Mismatched new passwords are refused before anything is sent, so the stored password
		// stays the same.
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("wx123456", me().get("pass"));

		old.setText("");
		again.setText("neu98765");
		pass.findViewById(R.id.ok).performClick();
		// An empty old password is refused with an incomplete-data toast.
		assertEquals("请完整填写数据", ShadowToast.getTextOfLatestToast());

		old.setText("wx123456");
		pass.findViewById(R.id.ok).performClick();
		TestSupport.waitUntil(pass::isFinishing, 15000);
		assertTrue(ShadowToast.showedToast("修改成功"));
		assertTrue(server.calls.stream().noneMatch(c -> c.path.equals("/g/edit/pass") && !c.https));
		// Logging in again proves the change: the new password works and the old one no longer
		// does.
		assertTrue(TestSupport.logIn("wangqiang", "neu98765"));
		assertFalse(TestSupport.logIn("wangqiang", "wx123456"));
	}
}
