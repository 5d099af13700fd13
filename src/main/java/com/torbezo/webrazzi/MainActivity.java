/*
 * Runs the app's main screen. A drawer menu built from MENU picks a category, and openCategory
 * either starts a DownloadTask for a category with no stored posts or shows the fragment that
 * listFragment picks. show then hands that fragment to Utils.replaceFragments and rebuilds the
 * action bar. Every screen change replaces the whole bar, whose buttons are only added on a later
 * main-loop pass. showingPost holds the post on the detail screen; the share and reading-list
 * buttons act on it, and it is kept across a rebuild. onBackPressed goes through the drawer, web
 * history, the lists and the back stack, in that order.
 */
package com.torbezo.webrazzi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbezo.webrazzi.actionbar.MKActionBar;
import com.torbezo.webrazzi.actionbar.MKActionBarEngine;
import com.torbezo.webrazzi.actionbar.MKActionBarStatics;
import com.torbezo.webrazzi.actionbar.MKActionItem;
import com.torbezo.webrazzi.actionbar.MKActionListener;
import com.torbezo.webrazzi.backbone.WebrazziActivity;
import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.CategoryEngine;
import com.torbezo.webrazzi.engines.CategoryEngine.CategoryEnums;
import com.torbezo.webrazzi.engines.JSONEngine;
import com.torbezo.webrazzi.fragments.AboutFragment;
import com.torbezo.webrazzi.fragments.MainListFragment;
import com.torbezo.webrazzi.fragments.NoFavListFragment;
import com.torbezo.webrazzi.fragments.ShareDialogFragment;
import com.torbezo.webrazzi.fragments.SinglePost;
import com.torbezo.webrazzi.fragments.WTvListFragment;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen: a left menu of categories, the app's own action bar, a search box, the
 * container that the lists and posts are shown in, and an ad slot.
 */
public class MainActivity extends WebrazziActivity implements MKActionListener {

	/**
	 * The left menu's rows, in order.
	 */
	static final List<CategoryEnums> MENU = Arrays.asList(CategoryEnums.Recent, CategoryEnums.Popular,
			CategoryEnums.Tech, CategoryEnums.Mobile, CategoryEnums.Investments, CategoryEnums.ECommerce,
			CategoryEnums.Innovations, CategoryEnums.WebrazziTV, CategoryEnums.FavouriteList, CategoryEnums.About);

	DrawerLayout drawer;
	ListView leftMenu;
	EditText searchBox;
	View adSlot;
	MKActionBar actionBar;
	/**
	 * The post of the open detail screen, set through setShowingPost; it is null until one is set,
	 * and it is read back from the saved state after a rebuild.
	 */
	PostDataModel showingPost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		leftMenu = (ListView) findViewById(R.id.left_menu);
		searchBox = (EditText) findViewById(R.id.search_box);
		adSlot = findViewById(R.id.ad_slot);

		// Row i is titled from CategoryTitles at the ordinal of MENU's i-th entry. That keeps the
		// adapter's positions equal to MENU's indices, which the click listener and
		// selectLeftMenuItem both rely on.
		String[] titles = new String[MENU.size()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = CategoryEngine.CategoryTitles[MENU.get(i).ordinal()];
		leftMenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, titles));
		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The drawer closes whether the category is shown at once or first has to
				// download.
				drawer.closeDrawer(leftMenu);
				openCategory(MENU.get(position));
			}
		});

		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The soft keyboard's search key arrives as IME_ACTION_SEARCH, while a hardware
				// Enter arrives with a KeyEvent, so both start a search. Returning true consumes
				// the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search(v.getText().toString().trim());
					return true;
				}
				return false;
			}
		});

		// After a rebuild the system brings back the shown screen itself.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, MainListFragment.newInstance(CategoryEnums.Recent)).commit();
		else
			showingPost = (PostDataModel) savedInstanceState.getSerializable("showingPost");
		setupMainActionBar(CategoryEnums.Recent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// PostDataModel is Serializable, so the shown post fits in the Bundle as it is; a null
		// post is stored as null.
		outState.putSerializable("showingPost", showingPost);
	}

	/**
	 * Shows a category, downloading its first page when the database holds none of its posts.
	 */
	void openCategory(CategoryEnums category) {
		// A category whose ordinal is past the end of CategoryURLS has no URL, so it is always
		// shown at once. One that has a URL is downloaded only while the database holds none of
		// its posts, so opening it a second time reads from the database.
		if (category.ordinal() < CategoryEngine.CategoryURLS.length
				&& WebrazziDbOperations.getShatedInstance(this).getPostsByCategory(category).isEmpty())
			new DownloadTask(CategoryEngine.CategoryURLS[category.ordinal()], category).execute();
		else
			show(listFragment(category), category);
	}

	/**
	 * About and WebrazziTV have their own fragments, and the reading list gets NoFavListFragment
	 * while it is empty. Every other category, including a reading list that holds posts, gets a
	 * MainListFragment for that category.
	 */
	Fragment listFragment(CategoryEnums category) {
		if (category == CategoryEnums.About)
			return AboutFragment.newInstance();
		if (category == CategoryEnums.WebrazziTV)
			return WTvListFragment.newInstance();
		if (category == CategoryEnums.FavouriteList
				&& WebrazziDbOperations.getShatedInstance(this).getReadingList().isEmpty())
			return NoFavListFragment.newInstance();
		return MainListFragment.newInstance(category);
	}

	void show(Fragment fragment, CategoryEnums category) {
		FragmentManager manager = getSupportFragmentManager();
		// show does not commit this transaction itself; it passes it to Utils.replaceFragments
		// along with the fragment now in the container and the category.
		FragmentTransaction transaction = manager.beginTransaction().replace(R.id.container, fragment);
		Utils.replaceFragments(manager.findFragmentById(R.id.container), fragment, transaction, this, category);
		setupMainActionBar(category);
	}

	void search(String query) {
		// The editor listener has already trimmed the query, so a query of only spaces stops here
		// and the search box stays open.
		if (query.length() == 0)
			return;
		closeSearchView();
		try {
			// The query is URL-encoded into the path, so "a b" becomes "search/a+b". It downloads
			// as a Search, and a Search is never stored.
			new DownloadTask("search/" + URLEncoder.encode(query, "UTF-8"), CategoryEnums.Search).execute();
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch is not expected to run.
			e.printStackTrace();
		}
	}

	/**
	 * Builds a bar whose one action is search.
	 */
	public void setupMainActionBar(CategoryEnums category) {
		newActionBar(MKActionBarStatics.SEARCHTAG);
	}

	public void setupDetailActionBar() {
		// With no post set, the bar offers add; otherwise it offers delete while the post's id is
		// in the reading list and add while it is not.
		boolean inList = showingPost != null
				&& WebrazziDbOperations.getShatedInstance(this).isInReadingList(showingPost.getId());
		newActionBar(MKActionBarStatics.SHARETAG, inList ? MKActionBarStatics.DELETETAG : MKActionBarStatics.ADDFAVTAG);
	}

	/**
	 * Puts a new bar in the action bar's place; its actions are added once its view exists.
	 */
	private void newActionBar(final String... tags) {
		// Each call makes a fresh bar with the logo, the menu icon tagged DRAWERTAG and this
		// activity passed in, and puts it in actionbar_place in place of the previous bar.
		final MKActionBar bar = MKActionBarEngine.newActionBar(R.drawable.actionbar_logo, R.drawable.actionbar_menu,
				this, MKActionBarStatics.DRAWERTAG);
		// actionBar points to the new bar at once, before its commit runs, so onActionClick's star
		// swaps act on the newest bar.
		actionBar = bar;
		getSupportFragmentManager().beginTransaction().replace(R.id.actionbar_place, bar).commit();
		// The commit runs later, so the bar's view may not exist yet. Adding the actions on a
		// later pass of the main loop gives the transaction queued before it a chance to create
		// that view.
		findViewById(R.id.actionbar_place).post(new Runnable() {

			@Override
			public void run() {
				for (String tag : tags)
					addAction(bar, tag);
			}
		});
	}

	private void addAction(MKActionBar bar, String tag) {
		// A bar that still has no item container drops the tag, and the bar then shows no such
		// action.
		if (bar.getActionItemContainer() == null)
			return;
		MKActionItem item = new MKActionItem(this);
		item.setTag(tag);
		// Any tag other than search, share and add-favourite gets the delete-star icon.
		if (tag.equals(MKActionBarStatics.SEARCHTAG))
			item.setImageResource(R.drawable.actionbar_search);
		else if (tag.equals(MKActionBarStatics.SHARETAG))
			item.setImageResource(R.drawable.actionbar_share);
		else if (tag.equals(MKActionBarStatics.ADDFAVTAG))
			item.setImageResource(R.drawable.star_add);
		else
			item.setImageResource(R.drawable.star_delete);
		// This form reports a click once, through the bar's listener.
		bar.addNewAction(item);
	}

	/**
	 * Handles a bar tap by its tag. The drawer tag toggles the menu, "logo" returns to Recent,
	 * search shows or hides the box, and share opens a dialog for showingPost. The two star tags
	 * change the reading list and swap the star in place, without rebuilding the bar.
	 */
	@Override
	public void onActionClick(String tag) {
		WebrazziDbOperations db = WebrazziDbOperations.getShatedInstance(this);
		if (MKActionBarStatics.DRAWERTAG.equals(tag)) {
			if (drawer.isDrawerOpen(leftMenu))
				drawer.closeDrawer(leftMenu);
			else
				drawer.openDrawer(leftMenu);
		} else if ("logo".equals(tag)) {
			openCategory(CategoryEnums.Recent);
		} else if (MKActionBarStatics.SEARCHTAG.equals(tag)) {
			if (searchBox.getVisibility() == View.VISIBLE) {
				closeSearchView();
			} else {
				searchBox.setVisibility(View.VISIBLE);
				searchBox.requestFocus();
			}
		} else if (MKActionBarStatics.SHARETAG.equals(tag)) {
			ShareDialogFragment.newInstance(showingPost).show(getSupportFragmentManager(), "ShareFragment");
		} else if (MKActionBarStatics.ADDFAVTAG.equals(tag)) {
			// The database is opened and closed around each single write.
			db.open();
			int result = db.addtoReadPost(showingPost);
			db.close();
			// Only a result of 0 swaps the star to delete; any other result leaves the add action
			// in place.
			if (result == 0) {
				actionBar.removeViewByTag(MKActionBarStatics.ADDFAVTAG);
				addAction(actionBar, MKActionBarStatics.DELETETAG);
			}
		} else if (MKActionBarStatics.DELETETAG.equals(tag)) {
			db.open();
			db.deleteReadingfromList(showingPost.getId());
			db.close();
			// After a delete, the star is swapped back to add without checking any result.
			actionBar.removeViewByTag(MKActionBarStatics.DELETETAG);
			addAction(actionBar, MKActionBarStatics.ADDFAVTAG);
		}
	}

	public void closeSearchView() {
		searchBox.setVisibility(View.GONE);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	}

	public void setShowingPost(PostDataModel post) {
		showingPost = post;
	}

	public void selectLeftMenuItem(CategoryEnums category) {
		// A category outside MENU, such as Search, clears the choice so that no row stays
		// highlighted.
		if (MENU.contains(category))
			leftMenu.setItemChecked(MENU.indexOf(category), true);
		else
			leftMenu.clearChoices();
	}

	/**
	 * The ad slot holds a plain stand-in banner; no ad service is named.
	 */
	public void openAds() {
		adSlot.setVisibility(View.VISIBLE);
	}

	public void closeAds() {
		adSlot.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// An open drawer takes the first back press, and nothing else changes.
		if (drawer.isDrawerOpen(leftMenu)) {
			drawer.closeDrawer(leftMenu);
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		Fragment shown = manager.findFragmentById(R.id.container);
		if (shown instanceof SinglePost) {
			SinglePost post = (SinglePost) shown;
			// A post's web view steps back through its own history before the post itself is left.
			if (post.canwebviewgoback()) {
				post.gobackWebView();
				return;
			}
			CategoryEnums category = post.getCategory();
			// Only WebrazziTV and Search posts are on a back-stack entry; the others go back to
			// their list, which starts the back stack anew.
			if (category != CategoryEnums.WebrazziTV && category != CategoryEnums.Search) {
				// A post opened from the Singlepost category goes back to the Recent list.
				if (category == CategoryEnums.Singlepost)
					category = CategoryEnums.Recent;
				// With a null name and POP_BACK_STACK_INCLUSIVE, every back-stack entry is popped,
				// and the list then replaces whatever is left in the container.
				manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				manager.beginTransaction().replace(R.id.container, listFragment(category)).commit();
				setupMainActionBar(category);
				return;
			}
		}
		// popBackStackImmediate returns false when the stack is empty, and only then does back
		// leave the activity.
		if (!manager.popBackStackImmediate()) {
			finish();
			return;
		}
		// A pop may bring back a fragment that a later replace had already left, so only the one
		// it restored stays.
		List<Fragment> inContainer = new ArrayList<Fragment>();
		for (Fragment f : manager.getFragments())
			if (f != null && f.getId() == R.id.container && f.isAdded())
				inContainer.add(f);
		// The last fragment listed for the container is treated as the one the pop restored. Any
		// earlier ones are removed at once through commitNow.
		Fragment restored = inContainer.get(inContainer.size() - 1);
		if (inContainer.size() > 1) {
			FragmentTransaction clean = manager.beginTransaction();
			for (Fragment f : inContainer.subList(0, inContainer.size() - 1))
				clean.remove(f);
			clean.commitNow();
		}
		// A restored post gets the detail bar; anything else gets the search bar.
		if (restored instanceof SinglePost)
			setupDetailActionBar();
		else
			setupMainActionBar(CategoryEnums.Recent);
	}

	/**
	 * Downloads the first page of a category or a search, stores a category's posts as
	 * SplashActivity does, and shows them.
	 */
	private class DownloadTask extends AsyncTask<Void, Void, ArrayList<PostDataModel>> {
		/**
		 * The part of the URL between URLStart and URLEND: a category's URL part, or "search/"
		 * plus the encoded query. For a search it is also handed to the list.
		 */
		String path;
		CategoryEnums category;

		DownloadTask(String path, CategoryEnums category) {
			this.path = path;
			this.category = category;
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog opens here on the main thread and is closed in onPostExecute.
			Utils.openLoadingDialog(MainActivity.this);
		}

		@Override
		protected ArrayList<PostDataModel> doInBackground(Void... params) {
			// This runs off the main thread and fetches URLStart + path + URLEND.
			ArrayList<PostDataModel> posts = JSONEngine
					.serializePosts(Utils.getJson(CategoryEngine.URLStart + path + CategoryEngine.URLEND));
			// Each post of a category is stored under the category's title; search results are
			// only shown.
			if (category != CategoryEnums.Search) {
				WebrazziDbOperations db = WebrazziDbOperations.getShatedInstance(MainActivity.this);
				db.open();
				for (PostDataModel post : posts)
					db.addtoPost(post, CategoryEngine.CategoryTitles[category.ordinal()]);
				db.close();
			}
			return posts;
		}

		@Override
		protected void onPostExecute(ArrayList<PostDataModel> posts) {
			Utils.closeLoadingDialog(MainActivity.this);
			// An empty result shows a short toast and leaves the current screen as it is. A search
			// opens a list built from the downloaded posts, and a category opens through
			// listFragment.
			if (posts.isEmpty())
				Toast.makeText(MainActivity.this,
						"L\u00fctfen internet ba\u011flant\u0131n\u0131z\u0131 kontrol edip tekrar deneyin.",
						Toast.LENGTH_SHORT).show();
			else if (category == CategoryEnums.Search)
				show(MainListFragment.newInstance(posts, CategoryEnums.Search, path), CategoryEnums.Search);
			else
				show(listFragment(category), category);
		}
	}
}
