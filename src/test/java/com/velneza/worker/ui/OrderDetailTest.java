/*
 * Opens orders from FunctionActivity's lists into GongDanDetail and the screens it leads to,
 * against the stub server's seeded orders. Before each test a login is made, FunctionActivity is
 * built and the test waits for the waiting-order count to fill. It then finds the outer tab page
 * holding that count and switches it to the accepted list. Helpers locate an order's row by bid,
 * tap it, build the activity it started, and read back the stub server's order rows and recorded
 * calls. Each test can therefore check both what a screen shows and what reached the server.
 */
package com.velneza.worker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velneza.worker.R;
import com.velneza.worker.TestSupport;
import com.velneza.worker.WorkerTestRunner;
import com.velneza.worker.ZrcListView.ZrcListView;
import com.velneza.worker.domain.YiJieGongDan;
import com.velneza.worker.stub.StubServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The order detail and its actions, opened from FunctionActivity's order lists. */
@RunWith(WorkerTestRunner.class)
public class OrderDetailTest {

	private StubServer server;
	private ActivityController<FunctionActivity> mainController;
	private FunctionActivity main;
	private View tab;
	/**
	 * Both lists belong to the tab page found in logIn; waiting is read before the switch to the
	 * accepted list.
	 */
	private ZrcListView accepted, waiting;

	@Before
	public void logIn() {
		server = TestSupport.server();
		TestSupport.logIn();
		mainController = Robolectric.buildActivity(FunctionActivity.class).setup();
		main = mainController.get();
		// A non-empty count is the sign the first list loads have answered; this wait allows 20000
		// ms, longer than the others.
		TestSupport.waitUntil(() -> ((TextView) main.findViewById(R.id.nonum)).length() > 0, 20000);
		ViewGroup outer = (ViewGroup) main.findViewById(R.id.vPager);
		for (int i = 0; i < outer.getChildCount(); i++) {
			// The loop keeps the outer pager's child that contains nonum, so tab ends as the
			// orders page; children without it leave tab as it was.
			tab = outer.getChildAt(i).findViewById(R.id.nonum) != null ? outer.getChildAt(i) : tab;
		}
		waiting = (ZrcListView) tab.findViewById(R.id.zListView0); // 待接, shown first
		tab.findViewById(R.id.text1).performClick(); // 已接
		accepted = (ZrcListView) tab.findViewById(R.id.zListView);
	}

	private static int position(ZrcListView list, String bid) {
		// Compares the bid of every YiJieGongDan row and skips rows of other types; -1 means the
		// order is not in the list, which the waits use to see an order move between lists.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof YiJieGongDan && ((YiJieGongDan) item).getBidString().equals(bid)) {
				return i;
			}
		}
		return -1;
	}

	/** The activity from started itself started, created and resumed. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// Robolectric removes the intent as it is read, so each started activity can be built
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Taps order bid's row in list and waits for the detail it opens to show the order. */
	private ActivityController<GongDanDetail> openDetail(ZrcListView list, String bid) {
		// bid must be in the list, since the returned position is used as the row index; the row
		// view is built fresh because the click only needs a view and its position.
		int row = position(list, bid);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		ActivityController<GongDanDetail> detail = next(main, GongDanDetail.class);
		// The user field filling is the sign the detail's load has answered.
		TestSupport.waitUntil(() -> text(detail.get(), R.id.user).length() > 0, 15000);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Map<String, String> order(String bid) {
		return StubServer.find(server.orders, "bid", bid);
	}

	private StubServer.Call lastCall(String path) {
		// Each matching call overwrites last, so the most recent request to path is returned, or
		// null when there was none.
		StubServer.Call last = null;
		for (StubServer.Call call : server.calls) {
			last = call.path.equals(path) ? call : last;
		}
		return last;
	}

	@Test
	public void detailShowsOrderAndAcceptOrRefuseHandsBack() {
		GongDanDetail detail = openDetail(waiting, "30037").get(); // 待接
		assertEquals("工单30037", text(detail, R.id.bianhao));
		assertEquals("高峰", text(detail, R.id.user));
		assertEquals("13864410468", text(detail, R.id.phone));
		assertEquals("九阳豆浆机", text(detail, R.id.product));
		assertEquals("不加热", text(detail, R.id.guzhang));
		assertEquals("许昌县蒋李集镇新华街118号", text(detail, R.id.address));
		assertEquals("2014-10-25 14:00", text(detail, R.id.yuyueshijian));
		assertEquals("60元", text(detail, R.id.jaige));
		assertEquals("许昌市城区家电维修点", text(detail, R.id.wxd_name));
		assertEquals("2014-10-24 14:30", text(detail, R.id.time_paidan));
		// For an order still waiting, the hide block is shown.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.hide).getVisibility());
		detail.findViewById(R.id.phone).performClick();
		// Tapping the phone starts an intent whose data is tel: followed by the number shown.
		assertEquals("tel:13864410468", shadowOf(detail).getNextStartedActivity().getDataString());

		detail.findViewById(R.id.ok).performClick();
		TestSupport.waitUntil(detail::isFinishing, 15000);
		// The done extra tells the list screen what happened; accepting sets the order's status_id
		// on the stub server to 15.
		assertEquals("accept", shadowOf(detail).getResultIntent().getStringExtra("done"));
		assertEquals("15", order("30037").get("status_id"));
		mainController.pause().resume(); // back in the lists, which load again
		// Both lists are awaited because their reloads may finish in either order.
		TestSupport.waitUntil(() -> position(accepted, "30037") >= 0, 15000);
		TestSupport.waitUntil(() -> position(waiting, "30037") < 0, 15000);

		detail = openDetail(waiting, "30035").get();
		detail.findViewById(R.id.cancel).performClick();
		TestSupport.waitUntil(detail::isFinishing, 15000);
		assertEquals("refuse", shadowOf(detail).getResultIntent().getStringExtra("done"));
		// Refusing sets status_id to 19.
		assertEquals("19", order("30035").get("status_id"));
	}

	@Test
	public void repairStatusSendsEachChoice() {
		int row = position(accepted, "30038");
		View status = accepted.getAdapter().getView(row, null, accepted).findViewById(R.id.status);
		// choice, chuli code, text typed, the field it goes in
		String[][] choices = { { "3", "23", "用户不修了", "beizhu" }, { "4", "15", "更换进水阀", "cuoshi" },
				{ "2", "19", "", "beizhu" }, { "1", "11", "", "cuoshi" } };
		// buttons is indexed by the choice number 1 to 4, so index 0 is never used.
		int[] buttons = { 0, R.id.select1, R.id.select2, R.id.select3, R.id.select4 };
		Intent done = null;
		for (String[] choice : choices) {
			status.performClick();
			ModifyStatu modify = next(main, ModifyStatu.class).get();
			// Only on the first round, while done is still null, is OK tapped with nothing picked,
			// to check the prompt toast.
			if (done == null) {
				modify.findViewById(R.id.ok).performClick();
				assertEquals("请选择操作", ShadowToast.getTextOfLatestToast());
			}
			modify.findViewById(buttons[Integer.parseInt(choice[0])]).performClick();
			((EditText) modify.findViewById(R.id.edit)).setText(choice[2]);
			modify.findViewById(R.id.ok).performClick();
			TestSupport.waitUntil(modify::isFinishing, 15000);
			done = shadowOf(modify).getResultIntent();
			assertEquals(choice[1], done.getStringExtra("done"));
			StubServer.Call call = lastCall("/g/gongdan/chuli");
			assertEquals(choice[1], call.params.get("chuli"));
			// An empty text must send no parameter at all, so null is expected; otherwise the text
			// goes in the beizhu or cuoshi field the row names.
			assertEquals(choice[2].isEmpty() ? null : choice[2], call.params.get(choice[3]));
			assertEquals(choice[1], order("30038").get("chuli_status_id"));
		}
		// The last result (choice 1, code 11) is handed back to FunctionActivity as request code
		// 1, and a pause and resume reloads the lists.
		shadowOf(main).receiveResult(new Intent(main, ModifyStatu.class), 1, done);
		mainController.pause().resume();
		// The row is rebuilt on each poll until its status text is the label for code 11.
		TestSupport.waitUntil(() -> position(accepted, "30038") >= 0 && "已开始维修".equals(((TextView) accepted
				.getAdapter().getView(position(accepted, "30038"), null, accepted).findViewById(R.id.status))
				.getText().toString()), 15000);
		GongDanDetail detail = openDetail(accepted, "30038").get();
		assertEquals("已开始维修", text(detail, R.id.statu));

		// GongDanDetail3, the same screen whose status row opens ModifyStatu itself
		Intent intent = new Intent(main, GongDanDetail3.class).putExtra("bid", "30038")
				.putExtra("m_uid", "73").putExtra("source", "已接");
		// GongDanDetail3 is built directly from the bid, m_uid and source extras rather than from
		// a list tap.
		GongDanDetail3 detail3 = Robolectric.buildActivity(GongDanDetail3.class, intent).setup().get();
		TestSupport.waitUntil(() -> text(detail3, R.id.statu).equals("已开始维修"), 15000);
		detail3.findViewById(R.id.statu).performClick();
		ModifyStatu modify = next(detail3, ModifyStatu.class).get();
		modify.findViewById(R.id.select2).performClick();
		modify.findViewById(R.id.ok).performClick();
		TestSupport.waitUntil(modify::isFinishing, 15000);
		// The label changes on this result alone, with no wait, to the text for code 19.
		shadowOf(detail3).receiveResult(new Intent(detail3, ModifyStatu.class), 1, shadowOf(modify).getResultIntent());
		assertEquals("等待配件", text(detail3, R.id.statu));
		assertEquals("19", order("30038").get("chuli_status_id"));
	}

	@Test
	public void priceIsSentRoundedAndShown() {
		ActivityController<GongDanDetail> controller = openDetail(accepted, "30031");
		GongDanDetail detail = controller.get();
		assertEquals("去填写", text(detail, R.id.changemoney));
		detail.findViewById(R.id.changemoneylayout).performClick();
		ChangeMoneyActivity change = next(detail, ChangeMoneyActivity.class).get();
		EditText money = (EditText) change.findViewById(R.id.money);
		// A non-numeric price is refused with a toast and the screen stays open.
		money.setText("abc");
		change.findViewById(R.id.savebutton).performClick();
		assertEquals("输入价格不合法！", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		// The price is sent and stored rounded to two places, so 88.886 becomes 88.89.
		money.setText("88.886");
		change.findViewById(R.id.savebutton).performClick();
		TestSupport.waitUntil(change::isFinishing, 15000);
		assertEquals("88.89", lastCall("/g/gongdan/gaijia").params.get("js_xianshou"));
		assertEquals("88.89", order("30031").get("js_xianshou"));
		controller.pause().resume(); // back in the detail, which loads again
		// changemoney shows the price with 元 appended, while price shows the bare number.
		TestSupport.waitUntil(() -> text(detail, R.id.changemoney).equals("88.89元"), 15000);
		assertEquals("88.89", text(detail, R.id.price));
	}

	@Test
	public void locationShowsAddressOrSaysThereIsNone() {
		GongDanDetail detail = openDetail(accepted, "30031").get();
		detail.findViewById(R.id.location).performClick();
		LocationActivity location = next(detail, LocationActivity.class).get();
		String address = "河南省许昌市许昌县灵井镇人民路100号";
		// The location screen shows the full address in one field and only its region part in
		// address_name.
		assertEquals(address, text(location, R.id.address));
		assertEquals("河南省许昌市许昌县", text(location, R.id.address_name));
		location.findViewById(R.id.map).performClick();
		Intent map = shadowOf(location).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map button starts ACTION_VIEW with a geo:0,0?q= URI holding the address; the data
		// string is decoded before comparing because the address is encoded inside it.
		assertEquals("geo:0,0?q=" + address, Uri.decode(map.getDataString()));

		detail = openDetail(accepted, "30014").get(); // no address
		detail.findViewById(R.id.location).performClick();
		assertEquals("暂无用户地址信息", ShadowToast.getTextOfLatestToast());
		// Without an address only the toast appears and no activity is started.
		assertNull(shadowOf(detail).getNextStartedActivity());

		// GongDanDetail3 without its detail (not answered yet, or failed): the tap does nothing
		Intent intent = new Intent(main, GongDanDetail3.class).putExtra("bid", "1").putExtra("m_uid", "73")
				.putExtra("source", "已接");
		GongDanDetail3 detail3 = Robolectric.buildActivity(GongDanDetail3.class, intent).setup().get();
		detail3.findViewById(R.id.location).performClick();
		assertNull(shadowOf(detail3).getNextStartedActivity());
	}
}
