package com.velneza.worker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/** True when a network is connected. */
	public static boolean isNetAvaliable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when the field holds nothing but blanks. */
	public static boolean isEditextEmpty(EditText editText) {
		return editText.getText().toString().trim().equals("");
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** The date and time of a count of seconds since 1970, as yyyy-MM-dd HH:mm:ss. */
	public static String getYYSJ(String seconds) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date(Long.parseLong(seconds.trim()) * 1000));
	}
}
