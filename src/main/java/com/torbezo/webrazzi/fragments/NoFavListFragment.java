package com.torbezo.webrazzi.fragments;

/**
 * Shown in place of the reading list once it holds no post.
 */
public class NoFavListFragment extends ErrorFragment {

	public static NoFavListFragment newInstance() {
		NoFavListFragment fragment = new NoFavListFragment();
		fragment.errorText = "Okuma listenizde haber bulunmuyor.";
		return fragment;
	}
}
