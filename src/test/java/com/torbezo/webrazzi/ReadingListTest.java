/*
 * Robolectric tests for the reading list: the per-row toggle button, the add and delete actions on
 * a post's bar, the limit of ten posts, and the empty-list screen with its back navigation. The
 * list's size is read from the database through WebrazziDbOperations, so the assertions check
 * stored state as well as the icons on screen.
 */
package com.torbezo.webrazzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbezo.webrazzi.actionbar.MKActionBarStatics;
import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.CategoryEngine.CategoryEnums;
import com.torbezo.webrazzi.fragments.MainListFragment;
import com.torbezo.webrazzi.fragments.NoFavListFragment;
import com.torbezo.webrazzi.fragments.WTvListFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingListTest extends AppTestBase {

	/**
	 * Reads the count straight from the shared database instance, not from any list on screen.
	 */
	static int readingListSize(MainActivity main) {
		return WebrazziDbOperations.getShatedInstance(main).getReadingList().size();
	}

	@Test
	public void theStarInARowAndTheDetailBarAddAndRemoveThePost() throws Exception {
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.main_swiper_list);
		// Subtracting the first visible position turns adapter position 2 into a child index of
		// the ListView.
		View row = list.getChildAt(2 - list.getFirstVisiblePosition());
		// One button toggles: the first tap stores post 1001 and swaps the add icon for the delete
		// icon, and the second tap removes it again.
		row.findViewById(R.id.postlist_readinglistput).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.postlist_readinglistdelete).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.postlist_readinglistadd).getVisibility());
		assertEquals(1001, WebrazziDbOperations.getShatedInstance(main).getReadingList().get(0).getId());
		row.findViewById(R.id.postlist_readinglistput).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.postlist_readinglistadd).getVisibility());
		assertEquals(0, readingListSize(main));

		tapRow(list, 2);
		settle();
		// After adding from a post, the bar swaps the add action for delete; deleting swaps it
		// back.
		clickAction(main, MKActionBarStatics.ADDFAVTAG);
		assertEquals(Arrays.asList(MKActionBarStatics.SHARETAG, MKActionBarStatics.DELETETAG), actions(main));
		assertEquals(1, readingListSize(main));
		clickAction(main, MKActionBarStatics.DELETETAG);
		assertEquals(Arrays.asList(MKActionBarStatics.SHARETAG, MKActionBarStatics.ADDFAVTAG), actions(main));
		assertEquals(0, readingListSize(main));
	}

	@Test
	public void theListTakesTenPostsAndShowsTheEmptyScreenOnceTheLastIsRemoved() throws Exception {
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.main_swiper_list);
		for (int position = 1; position <= 11; position++) {
			// getView with a null convertView builds each row fresh, so rows scrolled off screen
			// can still be tapped; short-post rows carry their button under a different id, hence
			// the fallback. Eleven taps store ten posts, and the eleventh is refused with a toast.
			View row = list.getAdapter().getView(position, null, list);
			(row.findViewById(R.id.postlist_readinglistput) != null ? row.findViewById(R.id.postlist_readinglistput)
					: row.findViewById(R.id.shortpost_readinglistput)).performClick();
		}
		assertEquals(10, readingListSize(main));
		assertEquals("Okuma Listenize en fazla 10 adet haber ekleyebilirsiniz", ShadowToast.getTextOfLatestToast());
		// a refused post stays out of the list, so a second tap tries to add it again
		openMenu(main, CategoryEnums.WebrazziTV, WTvListFragment.class);
		ListView tv = (ListView) main.findViewById(R.id.tv_swiper_list);
		View tvRow = tv.getChildAt(0);
		// Walks the TV rows until it reaches one whose add icon is visible, meaning a post not
		// already in the reading list.
		for (int child = 1; tvRow.findViewById(R.id.postlist_readinglistadd).getVisibility() != View.VISIBLE; child++)
			tvRow = tv.getChildAt(child);
		for (int tap = 0; tap < 2; tap++) {
			// The toast is reset before each tap so the assertion proves that this tap produced
			// the message.
			ShadowToast.reset();
			tvRow.findViewById(R.id.postlist_readinglistput).performClick();
			assertEquals("Okuma Listenize en fazla 10 adet haber ekleyebilirsiniz", ShadowToast.getTextOfLatestToast());
		}
		// Back leaves the TV list before the reading list is opened.
		main.onBackPressed();

		MainListFragment favourites = openMenu(main, CategoryEnums.FavouriteList, MainListFragment.class);
		ListView saved = (ListView) favourites.getView().findViewById(R.id.main_swiper_list);
		assertEquals(10, saved.getCount());
		// Row 0 is tapped every time; the test relies on each removal moving the next saved post
		// to the top, so ten taps empty the list.
		for (int left = 10; left > 0; left--)
			saved.getAdapter().getView(0, null, saved).findViewById(R.id.readinglist_put).performClick();
		settle();
		assertEquals(0, readingListSize(main));
		// Removing the last post swaps the screen to NoFavListFragment, and opening the reading
		// list from the menu while it is empty gives that fragment too.
		assertTrue(shown(main) instanceof NoFavListFragment);
		assertTrue(openMenu(main, CategoryEnums.FavouriteList, NoFavListFragment.class) instanceof NoFavListFragment);
		// The empty-list message survives the activity being recreated.
		main = (MainActivity) controller.recreate().get();
		settle();
		assertEquals("Okuma listenizde haber bulunmuyor.", ((TextView) main.findViewById(R.id.error_text)).getText().toString());

		// back pops the menu's entries; the container never holds two screens
		main.onBackPressed();
		// The first back stays on the empty screen, and the second reaches the main list.
		settle();
		assertTrue(shown(main) instanceof NoFavListFragment);
		main.onBackPressed();
		settle();
		assertTrue(shown(main) instanceof MainListFragment);
		// Counts the fragments attached to R.id.container; exactly one must remain.
		int inContainer = 0;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
			if (f.getId() == R.id.container)
				inContainer++;
		assertEquals(1, inContainer);
	}
}
