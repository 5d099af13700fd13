/*
 * Starts the app under Robolectric through startApp and prints the container's screen. When the
 * "menu" system property names a CategoryEnums constant, it opens that category and prints again.
 * print writes the shown fragment's class, the action bar's tags and the visible texts found by
 * walking the container's views.
 */
package com.torbezo.webrazzi;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torbezo.webrazzi.engines.CategoryEngine.CategoryEnums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric against the stub news server and prints what the
 * screen shows. Not a test; run it with mvn -q test -Dtest=AppRunner [-Dmenu=Popular].
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner extends AppTestBase {

	@Test
	public void run() throws Exception {
		MainActivity main = startApp();
		print(main);
		String menu = System.getProperty("menu");
		if (menu != null && !menu.isEmpty()) {
			// valueOf throws for a name that is not a constant. Fragment.class lets any new screen
			// end the wait.
			openMenu(main, CategoryEnums.valueOf(menu), Fragment.class);
			print(main);
		}
	}

	static void print(MainActivity main) {
		System.out.println("==== " + shown(main).getClass().getSimpleName());
		System.out.println("Eylemler: " + actions(main));
		printTexts(main.findViewById(R.id.container), "");
	}

	/** Prints every shown text, and each list row as one line. */
	static void printTexts(View view, String indent) {
		// A hidden view is skipped together with all of its children.
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ListView) {
			ListView list = (ListView) view;
			// Rows are built afresh from the adapter, so every row is printed, not only those laid
			// out on screen.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				StringBuilder line = new StringBuilder();
				collect(row, line);
				System.out.println(indent + "- " + line.toString().trim());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i), indent);
		}
	}

	/**
	 * Appends each visible, non-empty text of a row, depth first, followed by " | "; printTexts
	 * trims the trailing space.
	 */
	static void collect(View view, StringBuilder line) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			line.append(((TextView) view).getText()).append(" | ");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), line);
	}
}
