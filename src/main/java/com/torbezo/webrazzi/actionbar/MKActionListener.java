/*
 * Callback that receives the tag of the clicked action-bar view.
 */
package com.torbezo.webrazzi.actionbar;

public interface MKActionListener {
	public void onActionClick(String tag);
}
