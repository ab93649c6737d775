/*
 * Checks FunctionActivity's order lists and repair-point lists against the stub server. Before
 * each test the seeded orders that are refused or repair-cancelled are removed, a login is made,
 * FunctionActivity is built and the waiting count awaited. Helpers find an outer tab page by a
 * view it contains, read one view's text from each adapter row, scroll a list to its end to load
 * another page and find the last list request. drain waits on AsyncTask's serial queue so that
 * request counts are stable. Tests cover paging each order list, one reload per list on resume,
 * and accepting, refusing and quitting repair points.
 */
package com.velneza.worker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velneza.worker.R;
import com.velneza.worker.TestSupport;
import com.velneza.worker.WorkerTestRunner;
import com.velneza.worker.ZrcListView.ZrcListView;
import com.velneza.worker.stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** FunctionActivity's order lists (tab 2) and repair points (tab 3), from a log-in. */
@RunWith(WorkerTestRunner.class)
public class OrderListsTest {

	private StubServer server;
	private ActivityController<FunctionActivity> controller;
	private FunctionActivity main;
	private ViewGroup outer;

	@Before
	public void logIn() {
		server = TestSupport.server();
		// 已取消 (refused or repair cancelled) has no orders: its list falls back to the no-data row
		server.orders.removeIf(o -> o.get("status_id").equals("19") || o.get("chuli_status_id").equals("23"));
		TestSupport.logIn();
		controller = Robolectric.buildActivity(FunctionActivity.class).setup();
		main = controller.get();
		outer = (ViewGroup) main.findViewById(R.id.vPager);
		// 待接, the last of the first loads, shows its count
		TestSupport.waitUntil(() -> ((TextView) main.findViewById(R.id.nonum)).length() > 0, 20000);
	}

	/** The outer tab page holding the view marker. */
	private View page(int marker) {
		// Throws AssertionError naming the id when no page contains it, which fails the test.
		for (int i = 0; i < outer.getChildCount(); i++) {
			if (outer.getChildAt(i).findViewById(marker) != null) {
				return outer.getChildAt(i);
			}
		}
		throw new AssertionError("no page with " + marker);
	}

	/** The text of view id in each row the list shows. */
	private static List<String> rows(ZrcListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list without an adapter gives an empty result; a row lacking the view adds null, so
		// the size still counts rows.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView text = (TextView) adapter.getView(i, null, list).findViewById(id);
			texts.add(text == null ? null : text.getText().toString());
		}
		return texts;
	}

	private static View row(ZrcListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Scrolls to the list's end, which loads the next page, and waits for rows more rows. */
	private void loadMore(ZrcListView list, int id, int rows) {
		// Selecting the last row is what the list takes as reaching its end; 20 ms of looper time
		// lets the posted scroll work run before waiting for the new size.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		TestSupport.waitUntil(() -> rows(list, id).size() == rows, 15000);
	}

	private StubServer.Call lastListCall() {
		StubServer.Call last = null;
		for (StubServer.Call call : server.calls) {
			// Each list request overwrites last, so the most recent one is returned, or null when
			// there was none.
			last = call.path.equals("/g/gongdan/list/all") ? call : last;
		}
		return last;
	}

	/** Waits until every request queued so far has been sent (AsyncTask sends them one by one). */
	private static void drain() throws InterruptedException {
		CountDownLatch sent = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
		// every task queued before it; the 15-second await fails the test rather than hanging.
		AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
		assertTrue(sent.await(15, TimeUnit.SECONDS));
	}

	@Test
	public void orderListsShowEachTypePageByPage() {
		View tab = page(R.id.nonum);
		ZrcListView waiting = (ZrcListView) tab.findViewById(R.id.zListView0);
		// More than ten waiting orders show as 10+, and the first page holds 10 rows.
		assertEquals("10+", ((TextView) tab.findViewById(R.id.nonum)).getText().toString());
		List<String> shown = rows(waiting, R.id.wxd_name);
		assertEquals(10, shown.size());
		assertEquals("许昌县蒋李集镇新华街118号", shown.get(0)); // newest waiting order, 30037
		loadMore(waiting, R.id.wxd_name, 12);
		assertEquals("许昌县苏桥镇解放路19号", rows(waiting, R.id.wxd_name).get(10)); // 30004
		// Reaching 12 rows took a request for page 1 after the first 10 rows, so pages are
		// numbered from 0.
		assertEquals(Arrays.asList("daijie", "1"), Arrays.asList(lastListCall().params.get("type"),
				lastListCall().params.get("page")));

		tab.findViewById(R.id.text1).performClick(); // 已接
		ZrcListView accepted = (ZrcListView) tab.findViewById(R.id.zListView);
		assertEquals("许昌县张潘镇建设路121号", rows(accepted, R.id.wxd_name).get(0)); // 30038
		loadMore(accepted, R.id.wxd_name, 12);
		assertEquals("许昌县张潘镇建设路25号", rows(accepted, R.id.wxd_name).get(11)); // 30006

		tab.findViewById(R.id.text2).performClick(); // 已完成
		ZrcListView done = (ZrcListView) tab.findViewById(R.id.zListView2);
		View change = tab.findViewById(R.id.change);
		assertEquals(View.VISIBLE, change.getVisibility());
		assertEquals("许昌县苏桥镇解放路115号", rows(done, R.id.address).get(0)); // 30036
		assertEquals(10, rows(done, R.id.address).size());
		// The done list has 11 orders, so its second page adds one row.
		loadMore(done, R.id.address, 11);
		assertEquals(Arrays.asList("yiwancheng", "1"), Arrays.asList(lastListCall().params.get("type"),
				lastListCall().params.get("page")));
		done.setSelection(done.getAdapter().getCount() - 1); // page 2 is empty: the footer goes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// A bottom padding of 0 is how the removed footer shows.
		TestSupport.waitUntil(() -> done.getPaddingBottom() == 0, 15000);

		change.performClick(); // 已取消: nothing there
		TextView title = (TextView) tab.findViewById(R.id.text2);
		assertEquals("已取消", title.getText().toString());
		// With the cancelled orders removed in logIn, the list shows only the no-data row.
		TestSupport.waitUntil(() -> rows(done, R.id.text).equals(Arrays.asList("还没有工单，要加油哦~")), 15000);

		change.performClick();
		assertEquals("已完成", title.getText().toString());
		// Switching back reloads the first 10 done rows.
		TestSupport.waitUntil(() -> rows(done, R.id.address).size() == 10, 15000);
	}

	@Test
	public void resumeLoadsEachListOnce() throws InterruptedException {
		// Draining first keeps requests from the first loads out of the count taken before the
		// resume.
		drain();
		int before = server.calls.size();
		controller.pause().resume();
		drain();
		// 已接, 已完成 and 待接, once each
		assertEquals(3, server.calls.subList(before, server.calls.size()).stream()
				.filter(c -> c.path.equals("/g/gongdan/list/all")).count());
	}

	@Test
	public void invitationsAcceptedRefusedAndPointsQuit() {
		ViewGroup bar = (ViewGroup) outer.getParent();
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Tab headers sit beside the outer pager in its parent; the pager is skipped so that a
			// text3 inside one of its pages is never tapped.
			View tab3 = bar.getChildAt(i) == outer ? null : bar.getChildAt(i).findViewById(R.id.text3);
			if (tab3 != null) {
				tab3.performClick(); // 维修点
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the new tab out
		View tab = page(R.id.cursor1);
		ZrcListView joined = (ZrcListView) tab.findViewById(R.id.zListView2);
		ZrcListView invited = (ZrcListView) tab.findViewById(R.id.zListView1);
		// Two invitation rows are the sign this tab's loads have answered.
		TestSupport.waitUntil(() -> rows(invited, R.id.name).size() == 2, 15000);
		assertEquals(Arrays.asList("许昌市城区家电维修点", "许昌县五女店维修站"), rows(joined, R.id.name));
		assertEquals(Arrays.asList("禹州市家电服务中心", "长葛市快修点"), rows(invited, R.id.name));

		// Accepting moves the invitation to the end of the joined list and leaves one invitation.
		row(invited, 0).findViewById(R.id.jieshou).performClick();
		TestSupport.waitUntil(() -> rows(joined, R.id.name).size() == 3, 15000);
		assertTrue(ShadowToast.showedToast("已接受邀请"));
		assertEquals("禹州市家电服务中心", rows(joined, R.id.name).get(2));
		TestSupport.waitUntil(() -> rows(invited, R.id.name).equals(Arrays.asList("长葛市快修点")), 15000);

		row(invited, 0).findViewById(R.id.jujue).performClick();
		TestSupport.waitUntil(() -> rows(invited, R.id.text).equals(Arrays.asList("暂时没有收到任何邀请")), 15000);
		assertTrue(ShadowToast.showedToast("已拒绝邀请"));
		assertTrue(server.calls.stream().noneMatch(c -> c.path.equals("/g/wxd/shenhe/check") && !c.https));
		// After the refusal, the stub server's points table has no row with m_uid 612.
		assertEquals(null, StubServer.find(server.points, "m_uid", "612"));

		row(joined, 0).findViewById(R.id.button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The quit button asks for confirmation with the point's name in the dialog title.
		assertEquals("确定退出许昌市城区家电维修点吗？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		// Confirming removes the point from the joined list and closes the dialog.
		TestSupport.waitUntil(() -> rows(joined, R.id.name).size() == 2, 15000);
		assertEquals(Arrays.asList("许昌县五女店维修站", "禹州市家电服务中心"), rows(joined, R.id.name));
		assertFalse(dialog.isShowing());
	}
}
