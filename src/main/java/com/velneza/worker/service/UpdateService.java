/*
 * onStartCommand reads the name and address from the intent and posts a notification built from
 * custom RemoteViews. It then runs download on a new thread. download streams the response into
 * updateFile and posts progress, completion or failure back to the main thread through handler.
 * Only the main thread changes contentView and builder, and it re-notifies under NOTIFY_ID each
 * time. finished opens the installer and stops the service; on failure the notification becomes
 * dismissable and the service stops.
 */
package com.velneza.worker.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.velneza.worker.R;
import com.velneza.worker.config.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Started by the 软件升级 dialog with app_name and down_url: downloads the new version into
 * Config.downloadDir on external storage, shows the progress in a notification, then offers the
 * file for install and stops.
 */
public class UpdateService extends Service {
	/**
	 * One id for every notify, so each update replaces the same notification instead of adding
	 * another.
	 */
	private static final int NOTIFY_ID = 1;
	private static final String CHANNEL_ID = "update";

	private String appName;
	private File updateFile;
	private NotificationManager notificationManager;
	private Notification.Builder builder;
	/**
	 * contentView and builder are changed in place and rebuilt on each notify, so the shown
	 * notification always carries the latest title, percent and bar.
	 */
	private RemoteViews contentView;
	// created on the main thread, so the download thread reports through it
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appName = intent.getStringExtra("app_name");
		final String downUrl = intent.getStringExtra("down_url");
		updateFile = new File(new File(Environment.getExternalStorageDirectory(), Config.downloadDir), appName + ".apk");

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
		contentView.setImageViewResource(R.id.notificationImage, R.drawable.app_icon);
		contentView.setTextViewText(R.id.notificationTitle, appName + " 正在下载");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		builder = new Notification.Builder(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist from API 26 (O) on, where a notification needs a channel to be shown;
			// older devices skip this step.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "软件升级", NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId(CHANNEL_ID);
		}
		builder.setSmallIcon(R.drawable.app_icon_small).setContent(contentView).setOngoing(true);
		notificationManager.notify(NOTIFY_ID, builder.build());

		// The download runs off the main thread, and every UI change it makes goes back through
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(downUrl);
			}
		}).start();
		// a restart would come without the intent's address
		return START_NOT_STICKY;
	}

	private void download(String downUrl) {
		try {
			// mkdirs creates Config.downloadDir when it is missing, so the FileOutputStream below
			// can open the file.
			updateFile.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(downUrl).openConnection();
			// getContentLength gives -1 when the server sends no length. percent then stays 0, and
			// only finished sets 100%.
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(updateFile);
			byte[] buffer = new byte[4096];
			int read, done = 0, shown = 0;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				done += read;
				// The multiply is done in long because done * 100 overflows an int above about
				// 21.4 million bytes; for example 1,048,576 of 4,194,304 bytes gives 25.
				final int percent = total > 0 ? (int) (done * 100L / total) : 0;
				// the notification is refreshed every 5 %
				if (percent >= shown + 5) {
					// A post goes out only when percent reaches at least shown + 5; a jump from 0
					// to 7 posts 7, and the next post waits for 12.
					shown = percent;
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgress(percent);
						}
					});
				}
			}
			out.close();
			in.close();
			connection.disconnect();
			// Posted after every progress runnable on the same handler, so the main thread runs it
			// last.
			handler.post(new Runnable() {
				@Override
				public void run() {
					finished();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			// On any IOException the title reads as failed while the percent and bar keep their
			// last value. The notification becomes swipeable and the service stops.
			handler.post(new Runnable() {
				@Override
				public void run() {
					contentView.setTextViewText(R.id.notificationTitle, appName + " 下载失败");
					builder.setOngoing(false).setAutoCancel(true);
					notificationManager.notify(NOTIFY_ID, builder.build());
					stopSelf();
				}
			});
		}
	}

	private void showProgress(int percent) {
		contentView.setTextViewText(R.id.notificationPercent, percent + "%");
		contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	private void finished() {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
		// The service has no activity task, so startActivity below needs FLAG_ACTIVITY_NEW_TASK.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contentView.setTextViewText(R.id.notificationTitle, appName + " 下载完成，点击安装");
		contentView.setTextViewText(R.id.notificationPercent, "100%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
		builder.setOngoing(false).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_IMMUTABLE));
		notificationManager.notify(NOTIFY_ID, builder.build());
		startActivity(install);
		stopSelf();
	}
}
