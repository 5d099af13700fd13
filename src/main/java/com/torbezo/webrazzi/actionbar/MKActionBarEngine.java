/*
 * Builds a configured MKActionBar; its setters only cache the values here, and onCreateView
 * applies them once the fragment's view exists.
 */
package com.torbezo.webrazzi.actionbar;

public class MKActionBarEngine {
	
	public static MKActionBar newActionBar(int logoResID , int leftActionID , MKActionListener listener,String tag){
		MKActionBar actionBar = new MKActionBar();
		actionBar.setLogo(logoResID);
		actionBar.setLeftActionImage(leftActionID);
		actionBar.setLeftActionListener(listener, tag);
		return actionBar;
		
	}

}
