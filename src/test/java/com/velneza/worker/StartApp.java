/*
 * Under WorkerTestRunner with native graphics, the test builds WelComeActivity and lays out its
 * decor view at a fixed 480x800. It then walks the view tree to print the visible text, draws the
 * view into a bitmap and writes it as a PNG. The test passes when that file is not empty.
 */
package com.velneza.worker;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneza.worker.ui.WelComeActivity;

/**
 * The README's start command (`mvn test -Dtest=StartApp`): starts the stand-in server, launches the
 * launcher activity, prints the texts its screen shows and saves a screenshot to target/start.png.
 */
@RunWith(WorkerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started and reset before the activity is built, so any request it makes finds fresh seed
		// data.
		TestSupport.server();
		// setup() takes the activity through create, start and resume, just as a launch would.
		Activity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		// With no real window to size it, the view is measured and laid out by hand; otherwise its
		// size stays zero and the drawing is empty.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("Screen " + activity.getClass().getSimpleName() + " shows:");
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The buildDir system property picks the folder, falling back to target under the working
		// directory.
		File png = new File(System.getProperty("buildDir", "target"), "start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		assertTrue(png.length() > 0);
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels print too; empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
