// Stand-in for the Parse backend SDK: keeps the default access list it is given.
package com.parse;

public class ParseACL {
	static ParseACL defaultACL;
	static boolean withAccessForCurrentUser;

	public static void setDefaultACL(ParseACL acl, boolean withAccessForCurrentUser) {
		defaultACL = acl;
		ParseACL.withAccessForCurrentUser = withAccessForCurrentUser;
	}
}
