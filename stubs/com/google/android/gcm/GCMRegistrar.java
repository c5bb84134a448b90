/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar: the push service is not rebuilt here, so no
 * registration id ever arrives. It keeps the sender ids asked for until onDestroy.
 */
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class GCMRegistrar {
	static String[] senderIds;

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	public static void register(Context context, String... ids) {
		senderIds = ids;
		Log.i("GCMRegistrar", "no push service here; registration for " + ids.length + " sender(s) kept");
	}

	public static void onDestroy(Context context) {
		senderIds = null;
	}
}
