/*
 * Robolectric tests for the about screen's intents and clickable addresses, the video activity,
 * the state kept when the activity is recreated, and the custom action bar. Recreation goes
 * through the base class's controller, and post and share-dialog steps reuse the static helpers of
 * PostTest.
 */
package com.torbezo.webrazzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torbezo.webrazzi.actionbar.MKActionBar;
import com.torbezo.webrazzi.actionbar.MKActionBarEngine;
import com.torbezo.webrazzi.actionbar.MKActionBarStatics;
import com.torbezo.webrazzi.engines.CategoryEngine.CategoryEnums;
import com.torbezo.webrazzi.fragments.AboutFragment;
import com.torbezo.webrazzi.fragments.MainListFragment;
import com.torbezo.webrazzi.fragments.ShareDialogFragment;
import com.torbezo.webrazzi.fragments.SinglePost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

	@Test
	public void aboutStartsCallMailMapAndAgencyIntentsAndItsAddressesAreClickable() throws Exception {
		MainActivity main = startApp();
		View about = openMenu(main, CategoryEnums.About, AboutFragment.class).getView();
		// The two arrays pair up by index: the first two views start ACTION_CALL intents and the
		// rest start ACTION_VIEW, which the assertion in the loop checks with i < 2.
		int[] views = { R.id.about_tel, R.id.about_phone, R.id.contact_mail_text, R.id.contact_mail_image, R.id.location_linear, R.id.emanova_logo };
		String[] opened = { "tel:02120000000", "tel:02120000000", "mailto:tech@news.example?subject=Example Android uygulaması&body=",
				"mailto:tech@news.example?subject=Example Android uygulaması&body=",
				"geo:0,0?q=Example Company Example Street 1\nExample District/Example City", "http://www.agency.example/" };
		for (int i = 0; i < views.length; i++) {
			about.findViewById(views[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(i < 2 ? Intent.ACTION_CALL : Intent.ACTION_VIEW, intent.getAction());
			assertEquals(opened[i], intent.getData().toString());
		}
		TextView text = (TextView) about.findViewById(R.id.about_linkable_text);
		Spanned spanned = (Spanned) text.getText();
		// The linkable text holds exactly two ClickableSpans, matched in the order getSpans
		// returns them.
		ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		assertEquals(2, spans.length);
		String[] addresses = { "editor@news.example", "bulten@news.example" };
		for (int i = 0; i < 2; i++) {
			assertEquals(addresses[i], spanned.subSequence(spanned.getSpanStart(spans[i]), spanned.getSpanEnd(spans[i])).toString());
			// Clicking an address starts a mailto intent with the same subject as the contact mail
			// row.
			spans[i].onClick(text);
			assertEquals("mailto:" + addresses[i] + "?subject=Example Android uygulaması&body=",
					shadowOf(main).getNextStartedActivity().getData().toString());
		}
	}

	@Test
	public void videoActivityPlaysItsStream() {
		// The static address is set before the activity is built because it is read during setup;
		// START means playback was begun, not only that the URI was set.
		VideoActivity.vidAddress = "rtsp://127.0.0.1:8554/stream";
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
		ShadowVideoView view = shadowOf((VideoView) video.findViewById(R.id.myVideo));
		assertEquals("rtsp://127.0.0.1:8554/stream", view.getVideoURIString());
		assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
	}

	@Test
	public void turningThePhoneKeepsTheShownListAndTheShowingPost() throws Exception {
		MainActivity main = startApp();
		// After recreation the Tech list keeps its "Teknoloji" header and its 6 rows.
		openMenu(main, CategoryEnums.Tech, MainListFragment.class);
		main = (MainActivity) controller.recreate().get();
		settle();
		assertEquals("Teknoloji", ((TextView) main.findViewById(R.id.main_header)).getText().toString());
		assertEquals(6, ((ListView) main.findViewById(R.id.main_swiper_list)).getCount());

		// openSecondPost calls startApp again, so this part begins from a freshly started app
		// before it is recreated.
		main = PostTest.openSecondPost();
		main = (MainActivity) controller.recreate().get();
		settle();
		assertEquals(CategoryEnums.Recent, ((SinglePost) shown(main)).getCategory());
		assertEquals(PostTest.SECOND_URL + "?mobile=true", shadowOf(PostTest.webView(main)).getLastLoadedUrl());
		clickAction(main, MKActionBarStatics.SHARETAG);
		// shownShareDialog waits for the asynchronous counts before they are read.
		ShareDialogFragment dialog = PostTest.shownShareDialog(main);
		assertEquals("13", ((TextView) dialog.getView().findViewById(R.id.face_share_times)).getText().toString());
		// the dialog itself is rebuilt with its post
		main = (MainActivity) controller.recreate().get();
		settle();
		// The dialog is looked up by tag again, because recreation gives a new fragment instance.
		dialog = PostTest.shownShareDialog(main);
		assertEquals("13", ((TextView) dialog.getView().findViewById(R.id.face_share_times)).getText().toString());
	}

	@Test
	public void anActionWithItsOwnListenerReportsATapOnceAndABarWithoutListenerTakesALogoTap() throws Exception {
		MainActivity main = startApp();
		final List<String> taps = new ArrayList<String>();
		main.actionBar.addNewAction(R.drawable.actionbar_share, tag -> taps.add(tag), "own");
		settle();
		View item = main.actionBar.getActionItemContainer().findViewWithTag("own");
		// A real down/up touch pair 50 ms apart is dispatched instead of performClick, and the
		// list must hold "own" exactly once, so one tap gives exactly one report.
		long time = SystemClock.uptimeMillis();
		item.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
		item.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		settle();
		assertEquals(Arrays.asList("own"), taps);

		// A bar built with a null listener is put in place with commitNow, so its view exists at
		// once; a tap on its logo leaves the main list showing.
		MKActionBar bare = MKActionBarEngine.newActionBar(R.drawable.actionbar_logo, R.drawable.actionbar_menu, null, MKActionBarStatics.DRAWERTAG);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.actionbar_place, bare).commitNow();
		bare.getView().findViewById(R.id.mkactionbar_logo).performClick();
		assertTrue(shown(main) instanceof MainListFragment);
	}
}
