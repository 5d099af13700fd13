/*
 * Tag strings for action-bar actions, kept in public static fields that are not final.
 */
package com.torbezo.webrazzi.actionbar;

public class MKActionBarStatics {
	static public String DRAWERTAG = "drawer";
	static public String SEARCHTAG = "search";
	static public String SHARETAG = "share";
	static public String ADDFAVTAG = "addfav";
	static public String DELETETAG = "delete";
}
