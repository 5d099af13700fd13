package com.torbezo.webrazzi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.SharedPrefencesEngine;
import com.torbezo.webrazzi.stub.NewsApiServer;
import com.torbezo.webrazzi.utils.Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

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

	/** Starts the app as the launcher does and follows it into MainActivity. */
	public static MainActivity startApp() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle();
		return main;
	}
}
