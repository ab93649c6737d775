/*
 * Tests the photo attach flow of a work order, and the loader and multipart helpers it uses,
 * against StubServer. picture writes real PNG files, and onDevice registers them in a fake
 * MediaStore. The static Bimp.bmp list carries the chosen paths from the picker and preview
 * screens to the save screens, so tests empty it first. Where a test must hold a background reader
 * or writer at a known point, a named pipe made with mkfifo takes a file's place: ImageLoader's
 * decode workers in one test, and the save pass's output file in another. Two further tests cover
 * CustomMultipartEntity's progress totals and HttpMultipartPost's cookie and failure handling.
 */
package com.velneza.worker.takephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.worker.R;
import com.velneza.worker.TestSupport;
import com.velneza.worker.WorkerTestRunner;
import com.velneza.worker.domain.CookieDBManager;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.stub.StubServer;
import com.velneza.worker.ui.BaoXiuImage;
import com.velneza.worker.ui.GongDanDetail;
import com.velneza.worker.ui.SelectPhotoActivitys;
import com.velneza.worker.ui.SelectPhotoActivitysthread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make Bitmap compress and decode produce real image bytes and sizes, which the
 * width checks on uploaded and loaded images rely on.
 */
@RunWith(WorkerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUploadTest {

	/** Two pictures picked, one removed in the preview, the other uploaded. */
	@Test
	public void uploadsThePicturesLeftAfterThePreview() throws Exception {
		StubServer server = TestSupport.server();
		TestSupport.logIn();
		// Bimp.bmp is static, shared by tests and screens, so it is emptied before the flow
		// starts.
		Bimp.bmp.clear();
		// The fake provider answers MediaStore inserts and queries, so the picker lists the two
		// pictures onDevice adds.
		Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
		onDevice("a.png", 40, 30);
		onDevice("b.png", 20, 10);

		Activity detail = Robolectric.buildActivity(GongDanDetail.class, new Intent()
				.putExtra("bid", "30006").putExtra("m_uid", "73").putExtra("source", "已接")).setup().get();
		TextView user = (TextView) detail.findViewById(R.id.user);
		// The upload button is tapped only once GongDanDetail has filled user with the loaded
		// order.
		TestSupport.waitUntil(() -> user.length() > 0, 10000);
		detail.findViewById(R.id.upload).performClick();
		ActivityController<SelectPhotoActivitys> upload = Robolectric.buildActivity(
				SelectPhotoActivitys.class, shadowOf(detail).getNextStartedActivity()).setup();

		Activity picker = open(upload, 0, SelectPhotoActivity.class);
		GridView photos = (GridView) picker.findViewById(R.id.gird_photo_list);
		assertEquals(2, photos.getCount());
		// Both cells are selected before confirming; the picker then finishes, and the upload
		// screen resumes with both paths in Bimp.bmp.
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 0);
		picker.findViewById(R.id.selected_photo_btn).performClick();
		assertTrue(picker.isFinishing());
		upload.resume();
		// The order of the two paths is read, not assumed; the preview opened from cell 1 deletes
		// the other one.
		String kept = Bimp.bmp.get(0);

		Activity preview = open(upload, 1, PhotoActivity.class);
		preview.findViewById(R.id.photo_bt_dels).performClick();
		preview.findViewById(R.id.photo_bt_enter).performClick();
		assertTrue(preview.isFinishing());
		upload.resume();
		assertEquals(List.of(kept), Bimp.bmp);

		upload.get().findViewById(R.id.savebutton).performClick();
		// Idling a second runs the save pass's delayed start; the upload itself then runs off the
		// main thread until the screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.waitUntil(() -> upload.get().isFinishing(), 20000);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		// Keyed by name, so a repeated part name would keep only its last part.
		Map<String, StubServer.Part> parts = new HashMap<>();
		for (StubServer.Part part : server.uploads) {
			parts.put(part.name, part);
		}
		assertEquals(List.of("bid", "files[image_0]", "image_count", "m_uid"),
				parts.keySet().stream().sorted().toList());
		assertEquals("1", parts.get("image_count").text());
		assertEquals("73", parts.get("m_uid").text());
		assertEquals("30006", parts.get("bid").text());
		byte[] jpeg = parts.get("files[image_0]").data;
		// The uploaded image keeps the kept picture's width, 20 for b.png and 40 for a.png, so it
		// is that picture re-encoded.
		assertEquals(kept.endsWith("b.png") ? 20 : 40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
	}

	/** Decoded off the main thread to the view's size, newest request first; a reused view shows its last. */
	@Test
	public void imageLoaderScalesToTheViewAndServesTheNewestFirst() throws Exception {
		// Gets each pipe's index once a loader worker opens it for reading, which shows which
		// request a worker has taken.
		BlockingQueue<Integer> opened = new LinkedBlockingQueue<>();
		FileOutputStream[] pipes = new FileOutputStream[9];
		List<ImageView> views = new ArrayList<>();
		// Three worker threads, each taking the newest queued request first.
		ImageLoader loader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		for (int i = 0; i < 9; i++) {
			hold(i, pipes, opened);
			views.add(new ImageView(RuntimeEnvironment.getApplication()));
			views.get(i).setLayoutParams(new ViewGroup.LayoutParams(100, 100));
			loader.loadImage(held(i), views.get(i));
			// Only after the third request does the loop wait for three opens, so requests 3 to 8
			// queue behind busy workers.
			for (int w = 0; i == 2 && w < 3; w++) {
				opened.poll(10, TimeUnit.SECONDS); // until each worker holds one of the first three
			}
		}
		loader.loadImage(picture(new File(held(9)), 30, 30), views.get(0)); // reused before held0 is done
		// The release order. The first worker freed takes view 0's 30-pixel request, a plain file
		// that opens no pipe, and then request 8. Each later release up to index 5 hands out the
		// next newest, 7 down to 3. Releasing 4, 3 and 2 leaves nothing queued, which is why only
		// the first six polls are checked.
		int[] letGo = { 1, 0, 8, 7, 6, 5, 4, 3, 2 };
		for (int i = 0; i < letGo.length; i++) {
			File picture = new File(held(letGo[i]));
			// The real PNG takes the pipe's name, so a later open of the path reads the picture
			// while the worker's already open pipe still waits for bytes.
			new File(picture + ".png").renameTo(picture);
			try (FileOutputStream pipe = pipes[letGo[i]]) { // the size is read from it, the rest from the file
				pipe.write(Files.readAllBytes(picture.toPath()));
			}
			if (i < 6) { // the worker let go takes the newest request waiting
				assertEquals(8 - i, (int) opened.poll(10, TimeUnit.SECONDS));
			}
		}
		TestSupport.waitUntil(() -> views.stream().allMatch(v -> width(v) > 0), 10000);
		// Each 400-pixel picture is scaled to the 100-pixel view. View 0 shows the 30-pixel
		// picture even though held0 finishes after it.
		assertEquals(100, width(views.get(1)));
		assertEquals(30, width(views.get(0)));
	}

	private static int width(ImageView view) {
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// A drawable without a bitmap counts as not yet shown.
		return shown == null ? 0 : shown.getWidth();
	}

	private static String held(int i) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), "held" + i).getPath();
	}

	/** A pipe in picture i's place: the worker that opens it waits there until the test writes. */
	private static void hold(int i, FileOutputStream[] pipes, BlockingQueue<Integer> opened) throws Exception {
		// The real 400-pixel PNG waits beside the pipe under a .png name until the test lets the
		// worker go.
		picture(new File(held(i) + ".png"), 400, 400);
		new ProcessBuilder("mkfifo", held(i)).start().waitFor();
		new Thread(() -> {
			try {
				// Opening a FIFO for writing blocks until a reader opens it, so this thread
				// reports i only once a loader worker has started reading held i.
				pipes[i] = new FileOutputStream(held(i));
				opened.add(i);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}).start();
	}

	/** The progress HttpMultipartPost shows: bytes written so far, ending at the whole length. */
	@Test
	public void multipartReportsTheBytesWrittenUpToItsLength() throws Exception {
		List<Long> seen = new ArrayList<>();
		// Receives each running byte total the entity reports while writing.
		CustomMultipartEntity entity = new CustomMultipartEntity(seen::add);
		entity.addPart("files[image_0]", new FileBody(new File(picture(
				new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"), 300, 300))));
		entity.addPart("image_count", new StringBody("1", StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);
		assertEquals(entity.getContentLength(), out.size());
		assertEquals(out.size(), (long) seen.get(seen.size() - 1));
		// Totals must rise at every report and end at the written length, which must itself equal
		// the declared content length.
		for (int i = 1; i < seen.size(); i++) {
			assertTrue(seen.get(i) > seen.get(i - 1));
		}
	}

	/** A task without a callback just ends, keeping every stored cookie; one whose file is gone reports a failure. */
	@Test
	public void multipartKeepsTheCookiesAndReportsAFailedUpload() throws Exception {
		TestSupport.server();
		TestSupport.logIn();
		CookieDBManager cookies = CookieDBManager.getInstance(RuntimeEnvironment.getApplication());
		// A second cookie beside the session one; the upload must leave both, giving two.
		TestSupport.storeOtherCookie();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "https://app.repaircloud.example/g/gongdan/fujian/add";
		List<Param> fields = List.of(new Param("m_uid", "73"), new Param("bid", "30006"));
		File jpeg = new File(picture(new File(screen.getCacheDir(), "q.png"), 20, 10));
		List<BaoXiuImage> files = List.of(new BaoXiuImage("files[image_0]", jpeg.getPath()));
		// Built without a callback, so the test can only wait for the task's status to reach
		// FINISHED.
		HttpMultipartPost quiet = new HttpMultipartPost(screen, files, url, fields);
		quiet.execute();
		TestSupport.waitUntil(() -> quiet.getStatus() == AsyncTask.Status.FINISHED, 10000);
		assertEquals(2, cookies.getCookies().size());
		// With the file gone, the second upload must end in onFailed.
		jpeg.delete();
		String[] seen = { null };
		new HttpMultipartPost(screen, files, url, fields, new CallBackNet() {
			public void onSuccess(String result) {
				seen[0] = "success";
			}

			public void onFailed() {
				seen[0] = "failed";
			}
		}).execute();
		TestSupport.waitUntil(() -> seen[0] != null, 10000);
		assertEquals("failed", seen[0]);
	}

	/**
	 * Both save screens: the main thread stays free while the pass waits on its output (a pipe); a picture that
	 * does not decode stops the upload with a notice; after a failed upload (session expired) a retry sends each
	 * picture once.
	 */
	@Test
	public void saveScreensCompressOffTheMainThreadAndRetryCleanly() throws Exception {
		StubServer server = TestSupport.server();
		File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
		// Text that does not decode as an image, used as the pass's second picture after a valid
		// 20 by 10 PNG.
		Files.writeString(broken.toPath(), "not a picture");
		for (Class<? extends Activity> screen : List.of(SelectPhotoActivitys.class, SelectPhotoActivitysthread.class)) {
			TestSupport.logIn();
			server.calls.clear();
			Bimp.bmp.clear();
			Bimp.bmp.addAll(List.of(picture(new File(broken.getParent(), "d.png"), 20, 10), broken.getPath()));
			ActivityController<? extends Activity> upload = Robolectric.buildActivity(screen,
					new Intent().putExtra("m_uid", "73").putExtra("uid", "30006")).setup();
			File out = new File(Environment.getExternalStorageDirectory(), "uploadyun/pic0.jpg");
			out.delete();
			// With pic0.jpg made a pipe, the pass waits at its open of that output until reader
			// opens the other end.
			new ProcessBuilder("mkfifo", out.getPath()).start().waitFor();
			CountDownLatch free = new CountDownLatch(1);
			boolean[] blocked = { false };
			Thread reader = new Thread(() -> { // the pass's open of its output waits until this thread opens the pipe
				try {
					// If compression ran on the main thread, save could not return until this wait
					// timed out after 10 s, setting blocked. When save returns first, free is
					// counted down and the reader releases the pass.
					blocked[0] = !free.await(10, TimeUnit.SECONDS);
					try (FileInputStream in = new FileInputStream(out)) {
						while (in.read() >= 0) { // readAllBytes would seek
						}
					}
					// Removing the pipe lets the retries write pic0.jpg as a plain file instead of
					// blocking.
					out.delete();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			reader.start();
			save(upload);
			free.countDown();
			reader.join();
			assertFalse(blocked[0]);
			TestSupport.waitUntil(() -> "添加失败!".equals(ShadowToast.getTextOfLatestToast()), 20000);
			// The broken picture must stop the pass before any attachment request is sent.
			assertTrue(server.calls.stream().noneMatch(c -> c.path.endsWith("/fujian/add")));

			// The retry has only the valid picture, but with the sessions cleared, so the upload
			// is rejected and the failure notice shows again.
			Bimp.bmp.remove(broken.getPath());
			server.sessions.clear();
			save(upload.pause().resume());
			TestSupport.waitUntil(() -> "添加失败!".equals(ShadowToast.getTextOfLatestToast()), 20000);
			// After a new log-in, the third save must succeed and finish the screen.
			TestSupport.logIn();
			save(upload.pause().resume());
			TestSupport.waitUntil(() -> upload.get().isFinishing(), 20000);
		}
		// Two file parts in all, one per screen: a retry sends its picture only once.
		assertEquals(2, server.uploads.stream().filter(p -> p.filename != null).count());
	}

	/** Taps save and runs the main looper past the pass's 1 s delay. */
	private static void save(ActivityController<? extends Activity> upload) {
		// Toasts are reset first, so a following wait sees only this save's notice.
		ShadowToast.reset();
		upload.get().findViewById(R.id.savebutton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps a cell of SelectPhotoActivitys' grid and opens the screen that starts. */
	private static Activity open(ActivityController<SelectPhotoActivitys> upload, int position,
			Class<? extends Activity> screen) {
		((GridView) upload.get().findViewById(R.id.noScrollgridview)).performItemClick(null, position, 0);
		Intent next = shadowOf(upload.get()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Pausing the upload screen, as starting another screen would, lets a later resume() run a
		// valid lifecycle step.
		upload.pause();
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** A picture as a device holds it: a MediaStore row and its file on external storage. */
	private static void onDevice(String name, int width, int height) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		// The fake provider gives the new row a DATA path, and the picture is then written at that
		// path so the row and the file agree.
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor c = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			picture(new File(c.getString(0)), width, height);
		}
	}

	private static String picture(File file, int width, int height) throws Exception {
		// Parent folders are created first, since the cache or external storage folders may not
		// exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An all-default ARGB bitmap of the given size, written as a PNG at quality 100
			// whatever the file's name.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
