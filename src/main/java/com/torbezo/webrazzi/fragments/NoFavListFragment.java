package com.torbezo.webrazzi.fragments;

/**
 * Shown in place of the reading list once it holds no post.
 */
public class NoFavListFragment extends ErrorFragment {

	/** The line is set here, so a fragment that the system recreates shows it too. */
	public NoFavListFragment() {
		errorText = "Okuma listenizde haber bulunmuyor.";
	}

	public static NoFavListFragment newInstance() {
		return new NoFavListFragment();
	}
}
