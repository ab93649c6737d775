/*
 * A single shared instance holds a fixed-size pool whose queue takes new tasks at its head, so the
 * most recent requests are decoded first. loadImage tags the view with the path, picks a target
 * size and decodes on the pool with a power-of-two sample size. It then posts the bitmap to the
 * main looper, which sets it only if the view still carries that path.
 */
package com.velneza.worker.takephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 在后台线程按控件大小解码本地图片，在主线程显示
 */
public class ImageLoader {
	public enum Type {
		/**
		 * The only value; getInstance ignores it.
		 */
		LIFO
	}

	/**
	 * Built on the first getInstance call; the threadCount of later calls is ignored.
	 */
	private static ImageLoader instance;
	private ExecutorService pool;
	private Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount) {
		// 新的请求放在队首：最近要显示的图片最先加载
		pool = new ThreadPoolExecutor(threadCount, threadCount, 0L,
				TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>() {
					@Override
					public boolean offer(Runnable r) {
						return offerFirst(r);
					}
				});
	}

	/**
	 * synchronized so that two threads making the first call do not build two instances.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount);
		}
		return instance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		// 复用的控件只显示最后一次请求的图片
		imageView.setTag(path);
		// Clears the old picture so a recycled view does not show its previous image while the new
		// one loads.
		imageView.setImageBitmap(null);
		DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
		final int width = size(imageView.getWidth(), imageView.getLayoutParams(), true, metrics.widthPixels);
		final int height = size(imageView.getHeight(), imageView.getLayoutParams(), false, metrics.heightPixels);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the view was reused for b.jpg before a.jpg finished, its tag is b.jpg
						// and the bitmap of a.jpg is dropped.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Uses the measured size once laid out, else a positive layout size; MATCH_PARENT (-1) and
	 * WRAP_CONTENT (-2) fall through to the screen size.
	 */
	private static int size(int measured, ViewGroup.LayoutParams params, boolean isWidth, int screen) {
		if (measured > 0) {
			return measured;
		}
		int set = params == null ? 0 : (isWidth ? params.width : params.height);
		return set > 0 ? set : screen;
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		read(path, options);
		int sample = 1;
		// Doubles the sample while the halved image still covers the target both ways. For
		// 4000x3000 into 480x800: halving to 2000x1500 covers the target, so the sample is 2.
		// Quartering gives a height of 750, below 800, so the sample stays 2.
		while (options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return read(path, options);
	}

	private static Bitmap read(String path, BitmapFactory.Options options) {
		try (InputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			// An unreadable file gives null, which leaves the view cleared.
			return null;
		}
	}
}
