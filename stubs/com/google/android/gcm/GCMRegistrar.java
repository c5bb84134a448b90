/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar: the push service is not rebuilt here, so no
 * registration id ever arrives.
 */
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class GCMRegistrar {
	/**
	 * Never throws, unlike the library's check on unsupported devices.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	public static void register(Context context, String... ids) {
		Log.i("GCMRegistrar", "no push service here; nothing registers " + ids.length + " sender(s)");
	}

	public static void onDestroy(Context context) {
	}
}
