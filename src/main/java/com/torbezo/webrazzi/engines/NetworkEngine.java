/*
 * Answers whether the device has a connected network by asking the system ConnectivityManager for
 * its active network; having no active network counts as not connected.
 */
package com.torbezo.webrazzi.engines;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkEngine {

	/**
	 * True while the system reports a connected network.
	 */
	public static boolean isConnectionAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
