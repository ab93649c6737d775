package com.velneza.worker.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.velneza.worker.config.Config;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.ZongHeTaskNoCook;
import com.velneza.worker.utils.LogUitl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Started when the session has expired while a phone number is saved: logs in again with the
 * saved phoneNum and password, which stores the new session cookie, and stops.
 */
public class ReGetCookieService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences preferences = getSharedPreferences(Config.SHARED_PRE_NAME, MODE_PRIVATE);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("name", preferences.getString(Config.ShHARED_PHONE, "")));
		list.add(new BasicNameValuePair("pass", preferences.getString(Config.ShHARED_PASS, "")));
		list.add(new BasicNameValuePair("platform", "android"));
		new ZongHeTaskNoCook(new CallBackNet() {
			@Override
			public void onSuccess(String Json) {
				LogUitl.sysLog("ReGetCookieService", Json);
				stopSelf();
			}

			@Override
			public void onFailed() {
				stopSelf();
			}
		}, this, list).execute(Config.URL + Config.URL_LOGIN);
		return START_NOT_STICKY;
	}
}
