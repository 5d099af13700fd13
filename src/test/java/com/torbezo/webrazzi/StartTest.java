/*
 * Robolectric tests for the three ways the splash can end: a normal start stores 20 recent posts,
 * while no active network or an empty feed leads to NoNetworkActivity with its own message for
 * each.
 */
package com.torbezo.webrazzi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.CategoryEngine;
import com.torbezo.webrazzi.engines.CategoryEngine.CategoryEnums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void splashStoresTheRecentPostsAndOpensTheMainScreen() throws Exception {
		MainActivity main = startApp();
		// Checks the posts stored in the database for the Recent category, not a list on screen.
		assertEquals(20, WebrazziDbOperations.getShatedInstance(main).getPostsByCategory(CategoryEnums.Recent).size());
	}

	@Test
	public void withoutAConnectionSplashOpensTheConnectionMessage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the device look offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("L\u00fctfen internet ba\u011flant\u0131n\u0131z\u0131 kontrol edip tekrar deneyin.", errorShownAfterSplash());
	}

	@Test
	public void anEmptyFeedOpensTheTechnicalProblemMessage() throws Exception {
		// Swapping the /posts/ segment points the start URL at a path that yields no posts.
		CategoryEngine.URLStart = CategoryEngine.URLStart.replace("/posts/", "/missing/");
		assertEquals("\u015eu an ya\u015fad\u0131\u011f\u0131m\u0131z teknik bir problemden dolay\u0131 veriler y\u00fcklenemiyor. L\u00fctfen tekrar deneyin.",
				errorShownAfterSplash());
	}

	/**
	 * Follows the splash to NoNetworkActivity and returns the message it shows.
	 */
	static String errorShownAfterSplash() throws Exception {
		NoNetworkActivity error = followSplash(NoNetworkActivity.class);
		return ((TextView) error.findViewById(R.id.error_text)).getText().toString();
	}
}
