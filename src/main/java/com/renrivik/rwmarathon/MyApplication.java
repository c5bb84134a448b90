/*
 * Application subclass whose onCreate only calls super, adding no behavior.
 */
package com.renrivik.rwmarathon;

import android.app.Application;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
	  super.onCreate();  
	}
}
