/*
 * Drives a ZrcListView of 30 text rows inside a Robolectric activity with synthetic drags and
 * scroll jumps, and counts how often its refresh and load-more listeners fire. setUp builds the
 * list, adapter, SimpleHeader and listeners before each test, and frame advances the main looper
 * so layout and posted work run after every gesture. One test follows the header's states and the
 * list's top padding through a pull, a success, a programmatic refresh and a failure. The other
 * checks that loading more needs a footer, the end of the list, no load already open, new rows,
 * and load-more left on.
 */
package com.velneza.worker.ZrcListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.velneza.worker.WorkerTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The pull-to-refresh and load-more rules the order and repair point lists rest on. */
@RunWith(WorkerTestRunner.class)
public class ZrcListViewTest {

	private ZrcListView list;
	private SimpleHeader header;
	private ArrayAdapter<String> adapter;
	private final List<String> rows = new ArrayList<String>();
	/**
	 * Raised only by the two listeners set in setUp; JUnit makes a new instance per test, so each
	 * test starts both at zero.
	 */
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int i = 0; i < 30; i++) {
			rows.add("row " + i);
		}
		list = new ZrcListView(activity);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		header = new SimpleHeader(activity);
		list.setHeadable(header);
		list.setOnRefreshStartListener(() -> refreshes++);
		list.setOnLoadMoreStartListener(() -> loads++);
		activity.setContentView(list);
		// One frame lays the list out, so the header has a measured height before a test reads it.
		frame();
	}

	private void frame() {
		// idleFor moves the paused main looper's clock on by 20 ms and runs everything due by
		// then, including posted layout, animation steps and delayed callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * One gesture at x = 100: DOWN at fromY, five MOVEs evenly spaced 10 ms apart, then UP at 60
	 * ms, and one frame. For drag(10, 160), the moves land at 40, 70, 100, 130 and 160.
	 */
	private void drag(float fromY, float toY) {
		long t = 0;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 5, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
		frame();
	}

	private void toEnd() {
		// Jumps to the last row without a gesture, so the list is away from its top and its last
		// row is showing.
		list.setSelection(list.getCount() - 1);
		frame();
	}

	@Test
	public void pullPastHeaderRefreshes() {
		int height = header.getHeight();
		drag(10, 10 + height); // half the travel: short of the header's height
		assertEquals(0, refreshes);
		assertEquals(Headable.STATE_REST, header.getState());
		assertEquals(0, list.getPaddingTop());

		// Three header heights of travel pass the threshold, so the refresh listener fires once
		// and the header stays open at its full height while loading.
		drag(10, 10 + 3 * height);
		assertEquals(1, refreshes);
		assertEquals(Headable.STATE_LOADING, header.getState());
		assertEquals(height, list.getPaddingTop());
		drag(10, 10 + 3 * height); // no second refresh while loading
		assertEquals(1, refreshes);

		// Success changes the header's state at once; its close is delayed, so the looper is idled
		// a second before checking rest and zero padding.
		list.setRefreshSuccess("加载成功");
		assertEquals(Headable.STATE_SUCCESS, header.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Headable.STATE_REST, header.getState());
		assertEquals(0, list.getPaddingTop());

		list.refresh(); // as the adapters call it after accepting or quitting
		assertEquals(2, refreshes);
		// A failure closes the header after the same kind of delay.
		list.setRefreshFail("加载失败");
		assertEquals(Headable.STATE_FAIL, header.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, list.getPaddingTop());

		toEnd(); // away from the top a pull down scrolls, it does not refresh
		drag(10, 10 + 3 * height);
		assertEquals(2, refreshes);
	}

	@Test
	public void loadMoreAtTheEndOnlyWhileOn() {
		// Turning load-more on is not enough by itself: with no footer set, reaching the end fires
		// nothing.
		list.startLoadMore();
		toEnd();
		assertEquals("no footer, no loading more", 0, loads);

		list.setSelection(0);
		frame();
		// Setting a footer reserves bottom padding equal to its height, but nothing loads until
		// the end is reached again.
		SimpleFooter footer = new SimpleFooter(list.getContext());
		list.setFootable(footer);
		frame();
		assertEquals("not at the end yet", 0, loads);
		assertEquals(footer.getHeight(), list.getPaddingBottom());
		toEnd();
		assertEquals(1, loads);
		// Leaving the end and coming back while the first load is still open does not start
		// another.
		list.setSelection(0);
		frame();
		toEnd();
		assertEquals("one load at a time", 1, loads);

		list.setLoadMoreSuccess(); // an empty page: no new load until rows come
		toEnd();
		assertEquals(1, loads);
		for (int i = 30; i < 40; i++) {
			rows.add("row " + i);
		}
		adapter.notifyDataSetChanged();
		// Once new rows exist and the load is marked done, reaching the new end starts the second
		// load.
		list.setLoadMoreSuccess();
		toEnd();
		assertEquals(2, loads);

		// With load-more off, new rows at the end trigger nothing and the footer's bottom padding
		// is removed.
		list.stopLoadMore();
		rows.add("row 40");
		adapter.notifyDataSetChanged();
		toEnd();
		assertEquals(2, loads);
		assertEquals(0, list.getPaddingBottom());
	}
}
