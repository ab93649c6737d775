/*
 * Receives location fixes from the AMap LocationManagerProxy and sends each one to Config.URL +
 * Config.URL_UP_LOCATION as two form fields through a ZongHeTask, logging only the outcome.
 * onCreate registers this service as the listener. onDestroy unregisters it and releases the
 * proxy. Binding is refused, so the service runs only by being started.
 */
package com.velneza.worker.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.worker.config.Config;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.ZongHeTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Started at log-in: reports each location fix to the server as jingdu (longitude) and weidu
 * (latitude) until it is destroyed.
 */
public class UpLoadLocationService extends Service implements AMapLocationListener {
	/**
	 * Set in onCreate and cleared in onDestroy; onLocationChanged does not use it.
	 */
	private LocationManagerProxy aMapLocManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// at most one fix a minute, and only after 50 m of movement
		aMapLocManager.requestLocationUpdates("lbs", 60 * 1000, 50, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering before the proxy is released stops further fixes from reaching this
		// service.
		aMapLocManager.removeUpdates(this);
		aMapLocManager.destory();
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// String.valueOf writes each coordinate as a decimal string, so a longitude of 116.4 is
		// sent as jingdu=116.4.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("jingdu", String.valueOf(amapLocation.getLongitude())));
		list.add(new BasicNameValuePair("weidu", String.valueOf(amapLocation.getLatitude())));
		new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String data) {
				// Both callbacks only log, so a failed upload is not retried; the next fix is sent
				// on its own.
				Log.e("UpLoadLocationService", "位置上传成功 " + data);
			}

			@Override
			public void onFailed() {
				Log.e("UpLoadLocationService", "位置上传失败");
			}
		}, this, list).execute(Config.URL + Config.URL_UP_LOCATION);
	}

	/**
	 * Fixes arrive as AMapLocation above.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
}
