// Stand-in for the Parse push service: keeps the activity that pushes open; no push arrives here.
package com.parse;

import android.content.Context;

public class PushService {
	static Class<?> defaultPushCallback;

	public static void setDefaultPushCallback(Context context, Class<?> activity) {
		defaultPushCallback = activity;
	}
}
