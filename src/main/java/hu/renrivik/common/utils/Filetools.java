package hu.renrivik.common.utils;

import android.content.Context;

import java.io.File;

public class Filetools {

	/**
	 * The app's private files folder, where content packs are downloaded and unpacked.
	 */
	public static File getFilesDir(Context context) {
		// Private to the app, so no storage permission is needed, and the folder goes when the app
		// is uninstalled.
		return context.getFilesDir();
	}
}
