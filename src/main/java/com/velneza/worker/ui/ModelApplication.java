package com.velneza.worker.ui;

import android.app.Activity;

import com.velneza.worker.config.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The application; holds the state the screens share while the process lives.
 */
public class ModelApplication extends App {
	/** Screens to finish once the user has logged in. */
	public static List<Activity> Activitys = new ArrayList<Activity>();
	public static boolean isLogin;
	/** True until the first FunctionActivity opens. */
	public static boolean isFirstOpen = true;
	/** The row of the 已接 list last opened; -1 until one is. */
	public static int POSITION = -1;
	/** The repair status the opened order was given, handed back to its list. */
	public static String RESULT;
	/** The title of the push message that opened FunctionActivity. */
	public static String NOTIFY_FLAG;
	public static boolean IS_YIJIE_NEED_REFRESH;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		Activitys = new ArrayList<Activity>();
		isLogin = false;
		isFirstOpen = true;
		POSITION = -1;
		RESULT = null;
		NOTIFY_FLAG = null;
		IS_YIJIE_NEED_REFRESH = false;
	}
}
