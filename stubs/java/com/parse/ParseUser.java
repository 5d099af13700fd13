// Stand-in for the Parse backend SDK: keeps whether automatic users are on.
package com.parse;

public class ParseUser {
	static boolean automaticUser;

	public static void enableAutomaticUser() {
		automaticUser = true;
	}
}
