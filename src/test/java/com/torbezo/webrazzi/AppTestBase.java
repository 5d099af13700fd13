package com.torbezo.webrazzi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.picasso.Picasso;
import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.CategoryEngine.CategoryEnums;
import com.torbezo.webrazzi.engines.SharedPrefencesEngine;
import com.torbezo.webrazzi.stub.NewsApiServer;
import com.torbezo.webrazzi.utils.Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the stub news server and clears what the app keeps in statics, since Robolectric reuses
 * one class loader between tests.
 */
public abstract class AppTestBase {

	@Before
	public void startServer() throws Exception {
		NewsApiServer.start();
		clearStatic(WebrazziDbOperations.class, "sharedInstance");
		clearStatic(SharedPrefencesEngine.class, "sharedInstance");
		Utils.setDialogOpen(false);
	}

	/** Each test's application sets Picasso's singleton anew. */
	@After
	public void clearPicasso() throws Exception {
		clearStatic(Picasso.class, "singleton");
	}

	static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper, with its clock, until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Runs the main looper for a while, so delayed fragment swaps and animations finish. */
	public static void settle() throws Exception {
		final long end = System.currentTimeMillis() + 300;
		waitUntil(() -> System.currentTimeMillis() > end);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	/** The controller of the activity that followSplash opened last, to turn the phone with. */
	static ActivityController<? extends Activity> controller;

	/** Starts the app as the launcher does and follows it into the activity it opens. */
	public static <T extends Activity> T followSplash(Class<T> opened) throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(opened.getName(), next.getComponent().getClassName());
		controller = Robolectric.buildActivity(opened, next).setup();
		settle();
		return opened.cast(controller.get());
	}

	public static MainActivity startApp() throws Exception {
		return followSplash(MainActivity.class);
	}

	public static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Picks a row of the left menu, then waits for a screen of that type in the container. */
	public static <T> T openMenu(final MainActivity main, CategoryEnums category, final Class<T> type) throws Exception {
		final Fragment before = shown(main);
		int row = MainActivity.MENU.indexOf(category);
		main.leftMenu.performItemClick(null, row, row);
		waitUntil(() -> shown(main) != before && type.isInstance(shown(main)));
		settle();
		return type.cast(shown(main));
	}

	/** A finger down on a list row at x, moved to toX, and lifted. */
	public static void touchRow(ListView list, int position, float x, float toX) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** The tags of the action bar's actions, in order. */
	public static List<Object> actions(MainActivity main) {
		List<Object> tags = new ArrayList<Object>();
		ViewGroup items = main.actionBar.getActionItemContainer();
		for (int i = 0; items != null && i < items.getChildCount(); i++)
			tags.add(items.getChildAt(i).getTag());
		return tags;
	}

	public static void clickAction(MainActivity main, String tag) throws Exception {
		main.actionBar.getActionItemContainer().findViewWithTag(tag).performClick();
		settle();
	}

	public static void tapRow(ListView list, int position) {
		touchRow(list, position, 20, 20);
	}
}
