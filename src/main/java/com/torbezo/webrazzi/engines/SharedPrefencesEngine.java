/*
 * Keeps int preferences in one private file named "webrazzi", reached through a lazily made
 * singleton. The singleton holds the application context's SharedPreferences, not an activity's.
 */
package com.torbezo.webrazzi.engines;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences, kept in one shared file.
 */
public class SharedPrefencesEngine {

	private static SharedPrefencesEngine sharedInstance;
	SharedPreferences preferences;

	/**
	 * Only the first call's context is used; later calls return the same instance.
	 */
	public static SharedPrefencesEngine sharedInstance(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new SharedPrefencesEngine();
			sharedInstance.preferences = context.getApplicationContext().getSharedPreferences("webrazzi", Context.MODE_PRIVATE);
		}
		return sharedInstance;
	}

	public void savePreferences(String key, int value) {
		// apply writes to disk in the background.
		preferences.edit().putInt(key, value).apply();
	}

	/**
	 * A key never saved gives 0.
	 */
	public int getIntPreferences(String key) {
		return preferences.getInt(key, 0);
	}
}
