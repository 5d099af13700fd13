/*
 * Direct checks of JSONEngine parsing, the database's guard against duplicates and Utils'
 * relative-time and month-name formatting, all made without opening an activity. Only the database
 * test needs the application context, which also lets its toast be read.
 */
package com.torbezo.webrazzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.JSONEngine;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {

	@Test
	public void postsAreReadOneByOneWithTheirFlagsAndUnescapedTitles() {
		// Three posts come in and two come out: the post without "title" is dropped. The string
		// "evet" for short_post counts as false, and only the first post, which lists categories,
		// is marked as carousel.
		ArrayList<PostDataModel> posts = JSONEngine.serializePosts("{\"posts\":["
				+ "{\"id\":1,\"url\":\"u1\",\"title\":\"A &amp; B\",\"date\":\"d\",\"thumbnail\":\"t\",\"short_post\":true,"
				+ "\"categories\":[{\"id\":3},{\"id\":1692}]},"
				+ "{\"id\":2,\"url\":\"u2\",\"date\":\"d\",\"thumbnail\":\"t\"},"
				+ "{\"id\":3,\"url\":\"u3\",\"title\":\"C\",\"date\":\"d\",\"thumbnail\":\"t\",\"short_post\":\"evet\"}]}");
		assertEquals(2, posts.size());
		// HTML entities in titles are unescaped, so "&amp;" becomes "&".
		assertEquals("A & B", posts.get(0).getTitle());
		assertTrue(posts.get(0).isShortPost());
		assertTrue(posts.get(0).isCarausel());
		assertEquals(3, posts.get(1).getId());
		assertFalse(posts.get(1).isShortPost());
		assertFalse(posts.get(1).isCarausel());
		// An empty string, or JSON without a "posts" array, gives an empty list rather than null.
		assertEquals(0, JSONEngine.serializePosts("").size());
		assertEquals(0, JSONEngine.serializePosts("{\"items\":[]}").size());
	}

	@Test
	public void shareCountsAreNullUnlessAllFourArePresent() {
		// null comes back for null, empty or malformed input, for a missing "data" object, and
		// when any of the four networks is absent; otherwise getTotal sums them, here 1+2+3+4 =
		// 10.
		assertNull(JSONEngine.serializeShares(null));
		assertNull(JSONEngine.serializeShares(""));
		assertNull(JSONEngine.serializeShares("{"));
		assertNull(JSONEngine.serializeShares("{\"count\":{}}"));
		assertNull(JSONEngine.serializeShares("{\"data\":{\"twitter\":1,\"facebook\":2,\"linkedin\":3}}"));
		assertEquals(10, JSONEngine.serializeShares("{\"data\":{\"twitter\":1,\"facebook\":2,\"linkedin\":3,\"googleplus\":4}}").getTotal());
	}

	@Test
	public void aPostAlreadyInTheReadingListIsNotAddedTwice() {
		WebrazziDbOperations db = WebrazziDbOperations.getShatedInstance(RuntimeEnvironment.getApplication());
		PostDataModel post = new PostDataModel(7, "u", "t", "d", "th", false, false);
		db.open();
		// Both adds return 0, so the return value does not show the refusal; the toast and a list
		// of size 1 do.
		assertEquals(0, db.addtoReadPost(post));
		assertEquals(0, db.addtoReadPost(post));
		db.close();
		assertEquals("Bu Haber Okuma Listesinde Ekli", ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getReadingList().size());
	}

	@Test
	public void visualTimeGivesMinutesHoursADateOrLastYear() {
		Calendar now = Calendar.getInstance();
		Calendar date = (Calendar) now.clone();
		// Subtracting the current seconds moves the time back to the start of the current minute,
		// which is under 60 s ago, so the result is "0 dakika önce".
		date.add(Calendar.SECOND, -now.get(Calendar.SECOND));
		assertEquals("0 dakika önce", Utils.getVisualTime(date));
		date = (Calendar) now.clone();
		// Same day at hour 0: at 14:25 the date becomes 00:25 and the text is "14 saat önce".
		date.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY) == 0 ? 1 : 0);
		assertEquals((now.get(Calendar.HOUR_OF_DAY) - date.get(Calendar.HOUR_OF_DAY)) + " saat önce", Utils.getVisualTime(date));
		date = (Calendar) now.clone();
		// The same month on another day is written as "day month-name year", for example "1
		// <current month> <year>" on the 15th.
		date.set(Calendar.DATE, now.get(Calendar.DATE) == 1 ? 2 : 1);
		assertEquals(date.get(Calendar.DATE) + " " + Utils.parseOrderWithMounth(now.get(Calendar.MONTH)) + " " + now.get(Calendar.YEAR),
				Utils.getVisualTime(date));
		// Moving the month to January (or to February when now is January) checks the month name
		// in that format.
		date.set(Calendar.MONTH, now.get(Calendar.MONTH) == 0 ? 1 : 0);
		assertEquals(date.get(Calendar.DATE) + " " + (now.get(Calendar.MONTH) == 0 ? "Şubat" : "Ocak") + " " + now.get(Calendar.YEAR),
				Utils.getVisualTime(date));
		// A date one year back gives "geçen yıl".
		date.add(Calendar.YEAR, -1);
		assertEquals("geçen yıl", Utils.getVisualTime(date));
		// Month numbers are zero-based, so 11 gives "Aralık", 12 wraps round to "Ocak", and the
		// short form of 7 is "Ağu".
		assertEquals("Aralık", Utils.parseOrderWithMounth(11));
		assertEquals("Ocak", Utils.parseOrderWithMounth(12));
		assertEquals("Ağu", Utils.parseOrderWithMounthShort(7));
	}
}
