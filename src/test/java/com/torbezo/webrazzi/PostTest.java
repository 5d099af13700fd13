/*
 * Robolectric tests that drive MainActivity from the home list into a post, follow links from the
 * post's web view, and exercise the share dialog and search, checking fragments, action-bar tags,
 * loaded URLs, started intents and toasts. Each test begins at startApp. The static helpers
 * openSecondPost, webView and shownShareDialog are also used by ScreensTest, so changing their
 * behaviour affects those tests too. Asynchronous screen changes are awaited with waitUntil and
 * then settle() before any view is read.
 */
package com.torbezo.webrazzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.torbezo.webrazzi.actionbar.MKActionBarStatics;
import com.torbezo.webrazzi.engines.CategoryEngine.CategoryEnums;
import com.torbezo.webrazzi.fragments.DetailDialog;
import com.torbezo.webrazzi.fragments.MainListFragment;
import com.torbezo.webrazzi.fragments.ShareDialogFragment;
import com.torbezo.webrazzi.fragments.SinglePost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostTest extends AppTestBase {

	/**
	 * The URL of the post in list row 2, whose analytics event gives ID 1001; the web view loads
	 * it with "?mobile=true" appended.
	 */
	static final String SECOND_URL = "http://www.newsportal.example/yeni-akilli-telefon-modelleri-ve-fiyatlari/";

	/**
	 * Looked up afresh on every call rather than cached, so callers always get the web view of the
	 * post shown at that moment.
	 */
	static WebView webView(MainActivity main) {
		return (WebView) main.findViewById(R.id.detail_webview);
	}

	/**
	 * Row 2 is the post the tests rely on; settle() runs before returning so callers assert
	 * against the detail screen, not the list.
	 */
	static MainActivity openSecondPost() throws Exception {
		MainActivity main = startApp();
		tapRow((ListView) main.findViewById(R.id.main_swiper_list), 2);
		settle();
		return main;
	}

	@Test
	public void aRowOpensItsPostWithTheDetailBarAndBackReturnsToTheList() throws Exception {
		MainActivity main = openSecondPost();
		// A post opened from the home list carries the Recent category.
		assertEquals(CategoryEnums.Recent, ((SinglePost) shown(main)).getCategory());
		assertEquals(SECOND_URL + "?mobile=true", shadowOf(webView(main)).getLastLoadedUrl());
		// On a post the bar holds share followed by add-to-reading-list, in that order.
		assertEquals(Arrays.asList(MKActionBarStatics.SHARETAG, MKActionBarStatics.ADDFAVTAG), actions(main));
		// The event's parameters reach the log through a Map's toString, whose key order is not
		// fixed, so both orders of Post ID and Post Title are accepted.
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
			logged |= item.msg.equals("Post Detail Open {Post ID=1001, Post Title=Yeni akıllı telefon modelleri & fiyatları}")
					|| item.msg.equals("Post Detail Open {Post Title=Yeni akıllı telefon modelleri & fiyatları, Post ID=1001}");
		assertTrue(logged);

		// The share action adds a ShareDialogFragment under the tag "ShareFragment"; it is
		// dismissed so no dialog is left showing when back is pressed.
		clickAction(main, MKActionBarStatics.SHARETAG);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("ShareFragment") instanceof ShareDialogFragment);
		((ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ShareFragment")).dismiss();

		main.onBackPressed();
		settle();
		assertTrue(shown(main) instanceof MainListFragment);
		// Back restores the home list with its 21 rows, and the bar goes back to the search action
		// alone.
		assertEquals(21, ((ListView) main.findViewById(R.id.main_swiper_list)).getCount());
		assertEquals(Arrays.asList((Object) MKActionBarStatics.SEARCHTAG), actions(main));
	}

	@Test
	public void linksInAPostListTheirCategoryOrTagOpenOutsideSitesInADialogAndReloadSiteLinks() throws Exception {
		final MainActivity main = openSecondPost();
		// The client comes from the shadow so links can be passed straight to
		// shouldOverrideUrlLoading, as if they had been tapped inside the page.
		WebViewClient client = shadowOf(webView(main)).getWebViewClient();
		// A /kategori/<slug>/ link replaces the post with that category's list, here headed
		// "Mobil" with 5 rows; the switch is asynchronous, hence waitUntil.
		client.shouldOverrideUrlLoading(webView(main), "http://www.newsportal.example/kategori/mobil/");
		waitUntil(() -> shown(main) instanceof MainListFragment);
		settle();
		assertEquals("Mobil", ((TextView) main.findViewById(R.id.main_header)).getText().toString());
		assertEquals(5, ((ListView) main.findViewById(R.id.main_swiper_list)).getCount());

		tapRow((ListView) main.findViewById(R.id.main_swiper_list), 0);
		settle();
		// Fetched again after each new post is opened, so the link goes to the client of the web
		// view now shown.
		client = shadowOf(webView(main)).getWebViewClient();
		// An /etiket/<slug>/ link opens the tag's list the same way, here "Girisim" with 3 rows.
		client.shouldOverrideUrlLoading(webView(main), "http://www.newsportal.example/etiket/girisim/");
		waitUntil(() -> shown(main) instanceof MainListFragment);
		settle();
		assertEquals("Girisim", ((TextView) main.findViewById(R.id.main_header)).getText().toString());
		assertEquals(3, ((ListView) main.findViewById(R.id.main_swiper_list)).getCount());

		tapRow((ListView) main.findViewById(R.id.main_swiper_list), 0);
		settle();
		client = shadowOf(webView(main)).getWebViewClient();
		// A link to another host does not load in the web view; it opens a DetailDialog titled
		// with that host name.
		client.shouldOverrideUrlLoading(webView(main), "https://www.elsewhere.example/page");
		settle();
		DetailDialog dialog = (DetailDialog) main.getSupportFragmentManager().findFragmentByTag("detaildialogfrag");
		assertEquals("www.elsewhere.example", ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
		dialog.dismiss();
		settle();

		// A link to the site's own host loads in place, with "?mobile=true" appended.
		client.shouldOverrideUrlLoading(webView(main), SECOND_URL);
		assertEquals(SECOND_URL + "?mobile=true", shadowOf(webView(main)).getLastLoadedUrl());
		// a category or tag link with nothing after it is a site link
		for (String bare : new String[] { "http://www.newsportal.example/kategori/", "http://www.newsportal.example/etiket/" }) {
			client.shouldOverrideUrlLoading(webView(main), bare);
			assertEquals(bare + "?mobile=true", shadowOf(webView(main)).getLastLoadedUrl());
		}
	}

	@Test
	public void theShareDialogShowsCountsAndSendsToInstalledAppsOnly() throws Exception {
		MainActivity main = startApp();
		// Registers one text/plain ACTION_SEND handler in the Twitter package, so Twitter counts
		// as installed; no Facebook handler is registered.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.Composer";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);

		// Here the dialog is opened from the list row's share button, not from a post.
		ShareDialogFragment dialog = openShareDialog(main);
		View view = dialog.getView();
		// The four counts shown are 13, 37, 1 and 5, in the order Facebook, Twitter, LinkedIn,
		// Google+.
		assertEquals("13", ((TextView) view.findViewById(R.id.face_share_times)).getText().toString());
		assertEquals("37", ((TextView) view.findViewById(R.id.twit_share_times)).getText().toString());
		assertEquals("1", ((TextView) view.findViewById(R.id.linkedin_share_times)).getText().toString());
		assertEquals("5", ((TextView) view.findViewById(R.id.google_share_times)).getText().toString());
		view.findViewById(R.id.sharedialog_twitter).performClick();
		Intent sent = shadowOf(main).getNextStartedActivity();
		// The Twitter intent is pinned to the Twitter package, and its text is title, URL and "
		// @haberci", each joined by a space.
		assertEquals("com.twitter.android", sent.getPackage());
		assertEquals("Yeni akıllı telefon modelleri & fiyatları " + SECOND_URL + " @haberci", sent.getStringExtra(Intent.EXTRA_TEXT));

		// With no Facebook handler, the tap starts no activity and shows a "not found" toast
		// instead.
		openShareDialog(main).getView().findViewById(R.id.sharedialog_facebook).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Facebook uygulaması bulunamadı", ShadowToast.getTextOfLatestToast());

		// The Google+ share sends the title and URL with no mention suffix.
		openShareDialog(main).getView().findViewById(R.id.sharedialog_googleplus).performClick();
		sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("Yeni akıllı telefon modelleri & fiyatları " + SECOND_URL, sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Opens the share dialog of list row 2 and waits until its counts are filled in.
	 */
	static ShareDialogFragment openShareDialog(final MainActivity main) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.main_swiper_list);
		// getChildAt counts only visible rows, so the first visible position is subtracted: with
		// row 0 at the top this is child 2; scrolled down by one row it is child 1.
		list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.postlist_share).performClick();
		settle();
		return shownShareDialog(main);
	}

	/** The share dialog that is showing, once its counts have come. */
	static ShareDialogFragment shownShareDialog(MainActivity main) throws Exception {
		final ShareDialogFragment dialog = (ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ShareFragment");
		// An empty Facebook count field means the counts have not been set yet; a non-empty one is
		// taken as the dialog being ready.
		waitUntil(() -> ((TextView) dialog.getView().findViewById(R.id.face_share_times)).length() > 0);
		return dialog;
	}

	@Test
	public void searchListsMatchingPostsAndBackFromAResultReturnsToThem() throws Exception {
		final MainActivity main = startApp();
		// The search action shows the search box.
		clickAction(main, MKActionBarStatics.SEARCHTAG);
		TextView box = (TextView) main.findViewById(R.id.search_box);
		assertEquals(View.VISIBLE, box.getVisibility());
		// Searching with an empty box keeps the very same fragment instance (compared with ==) and
		// leaves the box visible.
		final Object home = shown(main);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertTrue(shown(main) == home);
		assertEquals(View.VISIBLE, box.getVisibility());

		// A two-word query with Turkish letters replaces the home list with results headed
		// "Arama", hides the box and lists 2 posts.
		box.setText("Girişim yatırım");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> shown(main) != home);
		settle();
		assertFalse(box.isShown());
		ListView results = (ListView) main.findViewById(R.id.main_swiper_list);
		assertEquals("Arama", ((TextView) main.findViewById(R.id.main_header)).getText().toString());
		assertEquals(2, results.getCount());
		assertEquals("Yerli girişim 5 milyon dolar yatırım aldı", ((TextView) results.getChildAt(0).findViewById(R.id.postlist_title)).getText().toString());

		tapRow(results, 1);
		settle();
		// A post opened from the results carries the Search category, and back returns to those 2
		// results rather than to the home list.
		assertEquals(CategoryEnums.Search, ((SinglePost) shown(main)).getCategory());
		main.onBackPressed();
		settle();
		assertEquals(2, ((ListView) main.findViewById(R.id.main_swiper_list)).getCount());
		assertEquals("Arama", ((TextView) main.findViewById(R.id.main_header)).getText().toString());
	}
}
