// Stand-in for the Parse backend SDK (no served version has the members the app calls): keeps what it is given.
package com.parse;

import android.content.Context;

public class Parse {
	static String applicationId, clientKey;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}
}
