/*
 * Checks three features against StubServer after each test's fresh log-in. The first is the
 * version check FunctionActivity makes on a first start, with UpdateService's download and
 * install. The second is the position reports UpLoadLocationService sends for each location fix,
 * and the third is the MainActivity console's buttons. Robolectric shadows supply the fixes, and
 * they record the started intents, dialogs, notifications and toasts the code produces. The
 * server's calls, positions and updateFile fields are read back. Network work runs on other
 * threads, so each step waits with TestSupport.waitUntil and then idles the main looper so that
 * posted results run before the asserts.
 */
package com.velneza.worker.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velneza.worker.R;
import com.velneza.worker.TestSupport;
import com.velneza.worker.WorkerTestRunner;
import com.velneza.worker.stub.StubServer;
import com.velneza.worker.ui.FunctionActivity;
import com.velneza.worker.ui.MainActivity;
import com.velneza.worker.ui.ModelApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Version update, location report and the API console. */
@RunWith(WorkerTestRunner.class)
public class UpdateLocationConsoleTest {

	private StubServer server;
	private Application app;

	@Before
	public void logIn() {
		server = TestSupport.server();
		TestSupport.logIn();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens FunctionActivity as on a first start and waits until its version check is answered. */
	private void openFunction() {
		ModelApplication.isFirstOpen = true;
		// Calls logged before this open are skipped, so an earlier open's check cannot end the
		// wait.
		int before = server.calls.size();
		Robolectric.buildActivity(FunctionActivity.class).setup();
		// the tasks run one after another: a call after /app/check means its answer is posted
		TestSupport.waitUntil(() -> {
			// Stops one short of the end, so a call must follow /app/check. With calls [...,
			// /app/check] the wait goes on; with [..., /app/check, /x] it returns true.
			for (int i = before; i < server.calls.size() - 1; i++) {
				if (server.calls.get(i).path.equals("/app/check")) {
					return true;
				}
			}
			return false;
		}, 15000);
		// Runs the posted handling of the check's answer, which shows the update dialog when one
		// is due.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void simulateFix(double lat, double lng) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// The fix reaches listeners registered with LocationManager, and idling runs their
		// callbacks on the main looper.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void olderVersionIsOfferedTheUpdateAndDownloadsIt() throws Exception {
		openFunction();
		// At the server's default version, no update dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the server reporting 1.2, the installed build counts as older, so the second open
		// offers the upgrade.
		server.version = "1.2";
		openFunction();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件升级", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start;
		// Other services may be started along the way, so recorded starts are skipped until
		// UpdateService's.
		do {
			start = shadowOf(app).getNextStartedService();
		} while (!start.getComponent().getClassName().equals(UpdateService.class.getName()));
		assertEquals("维修工", start.getStringExtra("app_name"));

		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create()
				.startCommand(0, 1);
		// A one-element array lets the lambda keep the intent it finds.
		Intent[] install = new Intent[1];
		// The download runs in the background, and the install activity it starts when done is
		// what the wait watches for.
		TestSupport.waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 15000);
		File apk = new File(Environment.getExternalStorageDirectory(), "VelnezaWorker/维修工.apk");
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		// The saved file must hold exactly the bytes the server served.
		assertArrayEquals(server.updateFile, Files.readAllBytes(apk.toPath()));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// The notification's RemoteViews are inflated to read the percent, bar and title it shows,
		// and its tap must open the same file as the install intent.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(R.layout.notification_item, n.contentView.getLayoutId());
		View shown = n.contentView.apply(app, new FrameLayout(app));
		assertEquals("100%", ((TextView) shown.findViewById(R.id.notificationPercent)).getText().toString());
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.notificationProgress)).getProgress());
		assertTrue(((TextView) shown.findViewById(R.id.notificationTitle)).getText().toString().contains("下载完成"));
		assertEquals(install[0].getData(), shadowOf(n.contentIntent).getSavedIntent().getData());
	}

	@Test
	public void reportedFixesReachTheServerUntilTheServiceStops() {
		ServiceController<UpLoadLocationService> service = Robolectric.buildService(UpLoadLocationService.class)
				.create();
		// Positions already on the server are skipped; the first new entry must be the fix just
		// simulated.
		int seeded = server.positions.size();
		simulateFix(34.75, 113.62);
		TestSupport.waitUntil(() -> server.positions.size() > seeded, 15000);
		Map<String, String> put = server.positions.get(seeded);
		assertEquals("2081", put.get("uid"));
		// Longitude goes in jingdu and latitude in weidu, each as its decimal text.
		assertEquals("113.62", put.get("jingdu"));
		assertEquals("34.75", put.get("weidu"));

		// Destroying the service must unregister its location listener.
		service.destroy();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void consoleShowsAnswersAndListsAPutPosition() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity console = controller.get();
		TextView answer = console.findViewById(R.id.textView1);
		// The wait ends once the server's answer to button1 appears in textView1.
		console.findViewById(R.id.button1).performClick();
		TestSupport.waitUntil(() -> answer.getText().toString().contains("wangqiang"), 15000);

		controller.pause().resume(); // fixes still arrive after a pause
		// The fix comes before button15, which puts a position; button16 then lists positions, and
		// its toast must include this fix's longitude.
		simulateFix(34.5, 113.25);
		int seeded = server.positions.size();
		console.findViewById(R.id.button15).performClick();
		TestSupport.waitUntil(() -> server.positions.size() > seeded, 15000);
		console.findViewById(R.id.button16).performClick();
		TestSupport.waitUntil(() -> {
			String toast = ShadowToast.getTextOfLatestToast();
			return toast != null && toast.contains("list") && toast.contains("113.25");
		}, 15000);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("返回码为"));
		// Keeps the last /g/weizhi/get call seen; its parameters must be only uid and count.
		StubServer.Call get = null;
		for (StubServer.Call call : server.calls) {
			get = call.path.equals("/g/weizhi/get") ? call : get;
		}
		assertEquals(Set.of("uid", "count"), get.params.keySet()); // none of button15's pairs
	}
}
