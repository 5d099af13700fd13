/*
 * Checks the post lists against the stub news server: the home list's rows and its featured
 * carousel, the download and storage of each menu category, paging at the end of a list, a swipe
 * showing a share total, and a TV post opening onto its own back-stack entry. Each test starts the
 * app through startApp, drives the views, and compares what they show with the database or with
 * counts fixed by the stub data.
 */
package com.torbezo.webrazzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.CategoryEngine;
import com.torbezo.webrazzi.engines.CategoryEngine.CategoryEnums;
import com.torbezo.webrazzi.fragments.MainListFragment;
import com.torbezo.webrazzi.fragments.SinglePost;
import com.torbezo.webrazzi.fragments.WTvListFragment;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTestBase {

	/**
	 * This throws if root has no view with that id.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void homeListShowsShortAndNormalRowsAndTheCarouselOfTheFirstFiveFeaturedPosts() throws Exception {
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.main_swiper_list);
		List<PostDataModel> posts = WebrazziDbOperations.getShatedInstance(main).getPostsByCategory(CategoryEnums.Recent);
		ListAdapter rows = list.getAdapter();
		assertEquals(1, list.getHeaderViewsCount());
		for (int i = 0; i < posts.size(); i++) {
			// Adapter position i+1 is post i, since position 0 is the carousel header.
			View row = rows.getView(i + 1, null, list);
			PostDataModel post = posts.get(i);
			// A short post fills the shortpost ids; any other post fills the postlist ids.
			assertEquals(post.getTitle(), text(row, post.isShortPost() ? R.id.shortpost_title : R.id.postlist_title));
			Calendar date = Calendar.getInstance();
			date.setTime(Utils.sdf.parse(post.getDate()));
			// The date is shown as Utils.getVisualTime of the stored date, parsed with Utils.sdf.
			assertEquals(Utils.getVisualTime(date), text(row, post.isShortPost() ? R.id.shortpost_date : R.id.postlist_date));
		}
		// The stub data puts a short post fifth, so both row kinds appear.
		assertTrue(posts.get(4).isShortPost());
		assertEquals("Yeni akıllı telefon modelleri & fiyatları", posts.get(1).getTitle());

		// The carousel holds the first five posts flagged carausel, in list order.
		List<PostDataModel> carousel = new ArrayList<PostDataModel>();
		for (PostDataModel post : posts)
			if (post.isCarausel() && carousel.size() < 5)
				carousel.add(post);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Page 9 of the infinite pager is 9 mod 5 = 4, the fifth carousel post. The right arrow
		// then moves to 10, which wraps to 10 mod 5 = 0, the first post.
		pager.setCurrentItem(9);
		assertEquals(carousel.get(4).getTitle(), text(main.findViewById(R.id.main_swiper_list), R.id.post_title));
		main.findViewById(R.id.right).performClick();
		assertEquals(10, pager.getCurrentItem());
		assertEquals(carousel.get(0).getTitle(), text(main.findViewById(R.id.main_swiper_list), R.id.post_title));
		main.findViewById(R.id.post_title).performClick();
		settle();
		SinglePost shown = (SinglePost) shown(main);
		assertEquals(CategoryEnums.Recent, shown.getCategory());
		// The detail web view loads the post's URL with "?mobile=true" appended.
		assertEquals(carousel.get(0).getOrginalUrl() + "?mobile=true",
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) main.findViewById(R.id.detail_webview)).getLastLoadedUrl());
	}

	@Test
	public void eachMenuCategoryDownloadsStoresAndListsItsPosts() throws Exception {
		MainActivity main = startApp();
		MainListFragment popular = openMenu(main, CategoryEnums.Popular, MainListFragment.class);
		ListView list = (ListView) popular.getView().findViewById(R.id.main_swiper_list);
		assertEquals("Popüler Haberler", text(popular.getView(), R.id.main_header));
		// Popular has 20 rows and no header, unlike Recent, and its row 0 shows rank "1".
		assertEquals(20, list.getCount());
		assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.popularpost_position));
		assertEquals("Haftanın girişim sohbeti: sanal gerçeklik", text(list.getAdapter().getView(0, null, list), R.id.popularpost_title));
		CategoryEnums[] categories = { CategoryEnums.Tech, CategoryEnums.Mobile, CategoryEnums.Investments,
				CategoryEnums.ECommerce, CategoryEnums.Innovations };
		// These are the stub page sizes per category. The list rows and the stored posts must both
		// equal them, so nothing is stored twice.
		int[] counts = { 6, 5, 4, 4, 4 };
		for (int i = 0; i < categories.length; i++) {
			MainListFragment shown = openMenu(main, categories[i], MainListFragment.class);
			list = (ListView) shown.getView().findViewById(R.id.main_swiper_list);
			assertEquals(CategoryEngine.CategoryTitles[categories[i].ordinal()], text(shown.getView(), R.id.main_header));
			assertEquals(counts[i], list.getCount());
			assertEquals(counts[i], WebrazziDbOperations.getShatedInstance(main).getPostsByCategory(categories[i]).size());
		}
	}

	@Test
	public void reachingTheEndOfAFullPageAppendsTheNextPage() throws Exception {
		MainActivity main = startApp();
		final ListView list = (ListView) main.findViewById(R.id.main_swiper_list);
		// 21 rows are the carousel header plus a full page of 20 posts.
		assertEquals(21, list.getCount());
		// Row 20 is the last post, and reaching it asks for page two; 41 rows are the header plus
		// 40 posts.
		pageWithoutRunningTheLooper(list, 20);
		waitUntil(() -> list.getCount() == 41);
		// No fragment tagged LoadingFragment may remain once the page is in.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("LoadingFragment"));

		openMenu(main, CategoryEnums.WebrazziTV, WTvListFragment.class);
		final ListView tv = (ListView) main.findViewById(R.id.tv_swiper_list);
		// The TV list has no header; its second page adds 2 rows, for 22.
		assertEquals(20, tv.getCount());
		pageWithoutRunningTheLooper(tv, 19);
		waitUntil(() -> tv.getCount() == 22);

		MainListFragment popular = openMenu(main, CategoryEnums.Popular, MainListFragment.class);
		final ListView ranked = (ListView) popular.getView().findViewById(R.id.main_swiper_list);
		// The ranked Popular list is paged by selection alone and grows from 20 to 40 rows.
		ranked.setSelection(19);
		waitUntil(() -> ranked.getCount() == 40);
	}

	/**
	 * Lays the list out at once on the last row, which asks for the next page, and gives the page
	 * time to come in while the main looper stands: the rows may only change once the list is told.
	 */
	static void pageWithoutRunningTheLooper(ListView list, int last) throws Exception {
		list.setSelection(last);
		// Measuring and laying out by hand puts the list on the selection now, with no looper
		// pass, so the request for the next page starts at once.
		list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// The sleep lets a background download finish while nothing runs on the main looper.
		Thread.sleep(1000);
		// The list's count and its adapter's count must still agree, so new rows must not reach
		// the adapter before the list is told.
		assertEquals(list.getCount(), list.getAdapter().getCount());
	}

	@Test
	public void swipingARowShowsItsShareTotal() throws Exception {
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.main_swiper_list);
		list.setSelection(2);
		settle();
		final View row = list.getChildAt(2 - list.getFirstVisiblePosition());
		// A drag from x 20 to 200 moves sideways well beyond the touch slop, so SwipeListView
		// treats it as a swipe of row 2.
		touchRow(list, 2, 20, 200);
		// the second post in the data: twitter 37, facebook 13, linkedin 1, googleplus 5
		waitUntil(() -> text(row, R.id.postlist_sharetime).equals("56"));
		// Once the total shows, the front view sits at translation 0 and no post has opened.
		assertEquals(0f, row.findViewById(R.id.front).getTranslationX(), 0f);
		assertTrue(shown(main) instanceof MainListFragment);
	}

	@Test
	public void theTvListOpensAPostOntoItsOwnBackStackEntry() throws Exception {
		MainActivity main = startApp();
		openMenu(main, CategoryEnums.WebrazziTV, WTvListFragment.class);
		ListView tv = (ListView) main.findViewById(R.id.tv_swiper_list);
		// A tap at x 20 with no movement stays under the slop, so it counts as a click on row 1.
		tapRow(tv, 1);
		settle();
		assertEquals(CategoryEnums.WebrazziTV, ((SinglePost) shown(main)).getCategory());
		int entries = main.getSupportFragmentManager().getBackStackEntryCount();
		// The post lies on a back-stack entry named "wtv", so onBackPressed pops that entry
		// instead of rebuilding the list.
		assertEquals("wtv", main.getSupportFragmentManager().getBackStackEntryAt(entries - 1).getName());
		main.onBackPressed();
		settle();
		assertTrue(shown(main) instanceof WTvListFragment);
		assertNotNull(main.findViewById(R.id.tv_swiper_list));
	}
}
