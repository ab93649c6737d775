/*
 * Application subclass whose getCurrentApp returns the application context.
 */
package com.velneza.worker.config;

import android.app.Application;
import android.content.Context;

public class App extends Application{
	
	public  static Context mContext;

    
	public Context getCurrentApp() {
		return getApplicationContext();
	}
}
