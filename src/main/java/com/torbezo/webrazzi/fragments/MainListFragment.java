/*
 * Builds one screen of the post list for a single category: onCreateView picks where the rows come
 * from (the saved reading list, popular posts from the database, or the passed-in or stored posts
 * for every other category), and for Recent it puts a five-item featured pager above the rows.
 * Scrolling to the last row starts SendRequestTask, which fetches the next page of 20 over the
 * network, stores it in the database and appends it to mPostList for the adapter. The idle flag
 * makes sure only one page request runs at a time. onResume and onPause start and stop a Handler
 * loop that moves the pager forward. Opening a row swipe fetches that post's share count in the
 * background.
 */
package com.torbezo.webrazzi.fragments;

import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbezo.webrazzi.MainActivity;
import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.adapters.FearuredPagerAdapter;
import com.torbezo.webrazzi.adapters.PopularPostsAdapter;
import com.torbezo.webrazzi.adapters.PostAdapter;
import com.torbezo.webrazzi.adapters.ReadingListAdapter;
import com.torbezo.webrazzi.backbone.WebrazziActivity;
import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.CategoryEngine;
import com.torbezo.webrazzi.engines.CategoryEngine.CategoryEnums;
import com.torbezo.webrazzi.engines.JSONEngine;
import com.torbezo.webrazzi.engines.NetworkEngine;
import com.torbezo.webrazzi.engines.SharedPrefencesEngine;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.models.ShareDataModel;
import com.torbezo.webrazzi.utils.InfinitePagerAdapter;
import com.torbezo.webrazzi.utils.InfiniteViewPager;
import com.torbezo.webrazzi.utils.SwipeListView;
import com.torbezo.webrazzi.utils.SwipeListViewListener;
import com.torbezo.webrazzi.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONObject;

public class MainListFragment extends Fragment implements ViewPager.OnPageChangeListener
{
	
	CategoryEnums category;
	ArrayList<PostDataModel> mPostList;
	ArrayList<PostDataModel> mPostCarousels;
	String jsonresult;
	JSONObject jObject;
	/**
	 * Cleared when a page request starts and set again when it finishes, so onLastListItem ignores
	 * repeated end-of-list calls while a request is running.
	 */
	boolean idle = true;
	PostAdapter newAdapter;
	SwipeListView swiperList;
	ImageView slide_to_left,slide_to_right;
	
	TextView featured_title,featured_date,mainHeader;
	InfinitePagerAdapter pagerAdapter;
	InfiniteViewPager mpager;
	private Handler handler_for_pager ;
	private Runnable runnable_for_pager;

	PopularPostsAdapter popularPostadapter;
	String header;
	ReadingListAdapter readingListAdapter;
	View headerView;
	
	private GestureDetectorCompat tapGestureDetector;
	Calendar postdate;
	private static final String TAG = "mainlist";

	/**
	 * Leaves mPostList null; onCreate then gives it an empty list, so onCreateView loads the posts
	 * from the database.
	 */
	public static MainListFragment newInstance(CategoryEnums category )
	{
		MainListFragment f =new MainListFragment();
		f.category = category;
		return f;
	}
	
	/**
	 * A non-empty PostList is shown as given. The header is a path such as "tag/mobile-apps" that
	 * sets the page requests and the visible title.
	 */
	public static MainListFragment newInstance( ArrayList<PostDataModel> PostList, CategoryEnums cat, String header )
	{
		MainListFragment f =new MainListFragment();
		f.category = cat;
		f.mPostList = PostList;
		f.header = header;
		return f;
	}
	/**
	 * swiperList is only assigned in onCreateView, so this only works once the view exists.
	 */
	public void closeSwipes()
	{
		swiperList.closeOpenedItems();
	}
	/**
	 * Uses header rather than the category when header is set; SendRequestTask makes that choice.
	 */
	private void  addMoreData()
	{
		new SendRequestTask(header).execute(category);
	}

	@Override
	public void onPause()
	{
	    // Stops the pager loop. The runnable posts itself again each time it runs, so without this
	    // it would keep running while the fragment is paused.
	    if(handler_for_pager!=null)
	    {
	    	handler_for_pager.removeCallbacks(runnable_for_pager);
	    }
	    // Stored by ordinal so onCreateView can restore a null category with
	    // CategoryEnums.values()[pos].
	    SharedPrefencesEngine.sharedInstance(getActivity()).savePreferences("lastcat", category.ordinal());
	    Log.d(TAG, "savedcate number   " +category.ordinal());

		super.onPause();
	}
	
	/**
	 * Uses the same test onCreateView uses before it calls openAds.
	 */
	public boolean shouldOpenAds()
	{
		return category != CategoryEnums.FavouriteList && category != CategoryEnums.Popular;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// handler_for_pager and runnable_for_pager are created in onCreateView, which runs before
		// onResume; the first step happens 3000 ms later.
		handler_for_pager.postDelayed(runnable_for_pager, 3000);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.fragment_main, container, false);
		// Matched by closeAds in onDestroyView.
		if (category != CategoryEnums.FavouriteList && category != CategoryEnums.Popular)
		{
			((MainActivity) getActivity()).openAds();
		}
		
		
		Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceSansPro-Regular.ttf");


		
		swiperList = (SwipeListView) rootView.findViewById(R.id.main_swiper_list);


		handler_for_pager = new Handler();
		
		// advances the featured pager every 3 seconds
	    runnable_for_pager = new Runnable()
		{
		    @Override
		    public void run()
		    {
		        // Always moves one page ahead with animation; the slide_to_right button does the
		        // same step.
		        mpager.setCurrentItem(mpager.getCurrentItem()+1, true);
		        handler_for_pager.postDelayed(runnable_for_pager, 3000);
		    }
		};	

	
		 // Inflated on its own and only added to the list as a header when five carousel posts are
		 // found.
		 headerView = inflater.inflate(R.layout.featured_pager_item, null);

		 tapGestureDetector  = new GestureDetectorCompat(getActivity(), new TapGestureListener());
		
		 slide_to_left = (ImageView) headerView.findViewById(R.id.left);
		 
		 slide_to_right = (ImageView) headerView.findViewById(R.id.right);
	
		 featured_title = (TextView) headerView.findViewById(R.id.post_title);
		 featured_title.setTypeface(tf2,Typeface.BOLD);
		 
		 
		 featured_title.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				
				// The pager position taken modulo 5 picks the carousel post, e.g. position 12
				// gives mPostCarousels.get(2).
				PostDataModel p = mPostCarousels.get(mpager.getCurrentItem()%5);

				((MainActivity) getActivity()).setShowingPost(p);

				Utils.openPostDetail(p.getTitle(), p.getId() + "" , p.getOrginalUrl(), (WebrazziActivity) getActivity(),category);
				
			}
		});
		 
		featured_title.setTypeface(Typeface.SANS_SERIF);
		 
		 

		
		 
		 featured_date = (TextView) headerView.findViewById(R.id.post_date);
		 featured_date.setTypeface(tf2, Typeface.ITALIC);
		   
		    
		    
		    slide_to_left.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{

					
					int current = mpager.getCurrentItem();

					// i is the carousel index. Trace: current 10, i 0, and 10 > 5 gives 9. Current
					// 5 or 0 has i 0 and is not above 5, so it jumps to 4. Current 7, i 2, gives
					// 6.
					int i = mpager.getCurrentItem()%5;
					
					
					if(i==0)
					{
					if(current>5)
					{
					mpager.setCurrentItem(current-1, true);
					}
					else
					{
						mpager.setCurrentItem(4, true);
					}
					}
					else
					{
						mpager.setCurrentItem(current-1, true);
					}
				}
			});
		 

		    slide_to_right.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					
					
					
					int current = mpager.getCurrentItem();
					
					
					mpager.setCurrentItem(current+1, true);
				}
			});
		    
		    mpager = (InfiniteViewPager) headerView.findViewById(R.id.pager);
		    
		    mpager.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{

					
					// Both points start at (0,0) and are never changed, so the test below always
					// holds. Every down, move and up event therefore reaches tapGestureDetector.
					PointF DownPT = new PointF();

                    PointF curPT = new PointF();
                    
					final int action = event.getAction();
					
					switch (action)
					{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
					// Asking the parent not to intercept keeps horizontal drags on the pager
					// inside the swipe list. Returning false lets the pager go on handling the
					// event.
					case MotionEvent.ACTION_UP:
			            ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);

			            if(DownPT.x==curPT.x && DownPT.y==curPT.y)
						tapGestureDetector.onTouchEvent(event);

			          
						break;

					}
					
					return false;
				}
		    	
			}); 	
		    mpager.setOnPageChangeListener(this);

		    if(category == CategoryEnums.FavouriteList)
		    {
		    	
		    	mPostList = WebrazziDbOperations.getShatedInstance(getActivity()).getReadingList();
				readingListAdapter = new ReadingListAdapter(mPostList, (WebrazziActivity) getActivity());
				swiperList.setAdapter(readingListAdapter);
		    }
		    else if(category == CategoryEnums.Popular)
		    {
		    	mPostList = WebrazziDbOperations.getShatedInstance(getActivity()).getPostsByCategory(category);
				popularPostadapter = new PopularPostsAdapter( (WebrazziActivity) getActivity(), mPostList);
				swiperList.setAdapter(popularPostadapter);

				
		    }
		    else
		    {
		    	// An empty list, either passed in or created by onCreate, is filled from the
		    	// database for the category.
		    	if(mPostList.size()<=0)
				{
					
					if(category == null)
					{
					Log.d(TAG, "category null");
						int pos = SharedPrefencesEngine.sharedInstance(getActivity()).getIntPreferences("lastcat");

						// Restores the value onPause saved, e.g. ordinal 3 gives
						// CategoryEnums.values()[3].
						category = CategoryEnums.values()[pos];
					}
					
						mPostList= WebrazziDbOperations.getShatedInstance(getActivity()).getPostsByCategory(category);
				}
				if(category== CategoryEnums.Recent)
				{
					// the featured pager is only shown when there are exactly 5 carousel posts
					mPostCarousels.clear();
					// Takes the first five posts marked as carousel, in list order. A list with
					// fewer than five leaves the header off.
					for (PostDataModel post : mPostList) {
						if(post.isCarausel())
						{
							mPostCarousels.add(post);
							if(mPostCarousels.size() == 5)
							{
								break;
							}
						}
						
					}
					if(mPostCarousels.size() == 5)
					{
					swiperList.addHeaderView(headerView,null,false);
					
					pagerAdapter = new InfinitePagerAdapter(new FearuredPagerAdapter(getActivity(), mPostCarousels ));
				    
				    mpager.setAdapter(pagerAdapter);
				    mpager.setCurrentItem(0,true);
				    
				    featured_title.setText(mPostCarousels.get(0).getTitle()); 
				    
				    
				    
		    		 // If parsing fails, postdate keeps its earlier value, which starts as the
		    		 // time onCreate ran, and that time is what gets shown.
		    		 try
					{
						this.postdate.setTime(Utils.sdf.parse(mPostCarousels.get(0).getDate()));
					}
					catch (ParseException e1)
					{

						e1.printStackTrace();
					}

				    featured_date.setText(Utils.getVisualTime(postdate));
					
					}
				}
				// Used for every category except FavouriteList and Popular; onPostExecute
				// refreshes it after each new page.
				newAdapter = new PostAdapter((WebrazziActivity) getActivity(), mPostList);
			    swiperList.setAdapter(newAdapter);
		    }
		    

		    mainHeader = (TextView) rootView.findViewById(R.id.main_header);
		    mainHeader.setTypeface(tf2,Typeface.BOLD);
		    if (category != CategoryEnums.Singlepost)
			{
		    	// CategoryTitles is indexed by ordinal. For Recent and Singlepost the text is then
		    	// replaced by the header or the view is hidden.
		    	mainHeader.setText(CategoryEngine.CategoryTitles[category.ordinal()]);
			}
		    

		    if(category == CategoryEnums.Recent)
		    {
		    	if(header != null &&  !header.equalsIgnoreCase(""))
				{
					// E.g. "category/web-tools" becomes "web tools" and then "Web Tools", because
					// WordUtils.capitalize upper-cases the first letter of each word.
					String s = WordUtils.capitalize(header.replace("category/", "").replace("tag/", "").replace("-", " "));
					
					mainHeader.setVisibility(TextView.VISIBLE);
					mainHeader.setText(s);
				}
				else
				{
					mainHeader.setVisibility(TextView.GONE);
				}
			}
		    else if(category == CategoryEnums.Singlepost)
		    {
		    	if(header != null &&  !header.equalsIgnoreCase(""))
				{
					String s = WordUtils.capitalize(header.replace("category/", "").replace("tag/", "").replace("-", " "));
					
					mainHeader.setVisibility(TextView.VISIBLE);
					mainHeader.setText(s);
				}
				else
				{
					mainHeader.setVisibility(TextView.GONE);
				}
			}
		    else if(category == CategoryEnums.Popular)
		    {
		    	
		    }
		    
		    swiperList.setSwipeListViewListener(new SwipeListViewListener()
		 {
			
			@Override
			public void onStartOpen(int position, int action, boolean right)
			{
				
				// Clears the share count before the row opens; onOpened fills it in again.
				View v = getViewByPosition(position, swiperList);
				if(v != null)
				{
					TextView sharecount = (TextView) v.findViewById(R.id.postlist_sharetime);
					sharecount.setText("");
				}
				else
				{
					Log.e("swiping row", "position"+ position +"  cant getChildAt");
				}

			}
			
			@Override
			public void onStartClose(int position, boolean right)
			{
				
			}
			
			@Override
			public void onOpened(int position, boolean toRight)
			{
				 swiperList.openAnimate(position);
				 
				  View v = getViewByPosition(position, swiperList);
				  if(v != null)
				  {
				  TextView sharecount = (TextView) v.findViewById(R.id.postlist_sharetime);
				  
				  // The stored URL has "?mobile=true" removed and is kept as the view's tag, which
				  // getShareTimesTask reads to build its request.
				  String s = ((PostDataModel) swiperList.getItemAtPosition(position)).getOrginalUrl().replace("?mobile=true", "");
						  
				  sharecount.setTag(s);
				  new getShareTimesTask().execute(sharecount);
				  }
				  else { Log.e("swiped row", "position"+ position +"  cant getChildAt");}
				   // Closes the row again right after the share count request starts, so the
				   // reveal only triggers the fetch.
				   swiperList.closeOpenedItems(position);

				
			}
			
			@Override
			public void onMove(int position, float x)
			{
				
				
			}
			
			@Override
			public void onListChanged()
			{
				
				
			}
			
			@Override
			public void onLastListItem()
			{
				if(!NetworkEngine.isConnectionAvailable(getActivity())){
					Toast.makeText(
							getActivity(),
							"L\u00fctfen internet ba\u011flant\u0131n\u0131z\u0131 kontrol edip tekrar deneyin.",
							Toast.LENGTH_SHORT).show();
				}else{
					// Loads more only when no request is running and at least one full page of 20
					// is shown. A shorter list is taken to have no further pages.
					if(idle && mPostList.size() >= 20){
						idle = false;
						addMoreData();
					}
				}
				
			}
			
			@Override
			public void onFirstListItem()
			{
				
				
			}
			

			@Override
			public void onDismiss(int[] reverseSortedPositions)
			{
				
				
			}
			
			@Override
			public void onClosed(int position, boolean fromRight)
			{
				
				
			}
			
			@Override
			public void onClickFrontView(int position)
			{
				
				// Taps on an empty list do nothing.
				if(mPostList == null || mPostList.size() == 0)
				{
					
				}
				else
				{
					// with a header view, list positions are shifted by one
					if(swiperList.getHeaderViewsCount()!=0)
					{
						((MainActivity) getActivity()).setShowingPost(mPostList.get(position -1));
						((MainActivity) getActivity()).closeSearchView();
						
						Utils.openPostDetail(mPostList.get(position -1).getTitle(), mPostList.get(position -1).getId() + "" , mPostList.get(position -1).getOrginalUrl(), (WebrazziActivity)
						getActivity(), category);
					}
					else
					{
						((MainActivity) getActivity()).setShowingPost(mPostList.get(position));

						Utils.openPostDetail(mPostList.get(position).getTitle(), mPostList.get(position).getId() + "" , mPostList.get(position ).getOrginalUrl(), (WebrazziActivity)
								getActivity(), category);
					}
				}
				

				
			}
			
			@Override
			public void onClickBackView(int position)
			{
				
				
			}
			
			@Override
			public void onChoiceStarted()
			{
				
				
			}
			
			@Override
			public void onChoiceEnded()
			{
				
				
			}
			
			@Override
			public void onChoiceChanged(int position, boolean selected)
			{
				
				
			}
			
			@Override
			public int onChangeSwipeMode(int position)
			{
				
				return -1;
			}
		 });
		    
		    Utils.closeLoadingDialog(getActivity());
		    ((MainActivity) getActivity()).selectLeftMenuItem(category);
		    
		if(category == CategoryEnums.Popular)
		{ swiperList.setDivider(null);
		}
		return rootView;
	}

	
	private class SendRequestTask extends AsyncTask<CategoryEnums, Void, CategoryEnums> {
		String cat;
		ArrayList<PostDataModel> tempList;

		public SendRequestTask(String cat) {
			this.cat = cat;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Matched by closeLoadingDialog in onPostExecute.
			Utils.openLoadingDialog(getActivity());
		}

		@Override
		protected CategoryEnums doInBackground(
				CategoryEnums... params) {
			
			// pages hold 20 posts each
			int page = mPostList.size() / 20;
			// Trace: 40 posts gives 40/20 = 2, so page 3 is requested. 45 posts also gives page 3,
			// because integer division drops the remainder.
			page++;

			
			if(cat != null && !cat.equalsIgnoreCase(""))
			{
				tempList = JSONEngine.serializePosts(Utils.getJson(CategoryEngine.URLStart + cat + CategoryEngine.PAGEKEY + page+ CategoryEngine.URLEND));
				
			}
			else
			{
			    
				// Without a header, the category's URL segment is looked up by ordinal in
				// CategoryURLS.
				tempList = JSONEngine.serializePosts(Utils.getJson(CategoryEngine.URLStart + CategoryEngine.CategoryURLS[params[0].ordinal()]  + CategoryEngine.PAGEKEY + page+ CategoryEngine.URLEND));

			}
			// All inserts happen between one open and one close of the database.
			WebrazziDbOperations.getShatedInstance(getActivity()).open();
			for(PostDataModel postDataModel : tempList)
			{
				if(cat == null || cat.equalsIgnoreCase(""))
				{
					// Rows are stored under the category title, or with a header under the header
					// with its "category/" or "tag/" prefix removed.
					WebrazziDbOperations.getShatedInstance(getActivity()).addtoPost(postDataModel, CategoryEngine.CategoryTitles[params[0].ordinal()]);	
				}
				else
				{
					String s = cat.replace("category/", "").replace("tag/", "");
					WebrazziDbOperations.getShatedInstance(getActivity()).addtoPost(postDataModel, s);
				}
			}
			WebrazziDbOperations.getShatedInstance(getActivity()).close();
			// The new rows are appended in onPostExecute, on the UI thread, since the adapter draws
			// from mPostList. idle is reset there with them.
			// Returns the requested category. onPostExecute does not read it.
			return params[0];
		}

		@Override
		protected void onPostExecute(CategoryEnums result) {
				super.onPostExecute(result);
				Utils.closeLoadingDialog(getActivity());
				// An empty page leaves idle false, so onLastListItem never loads more for this
				// fragment after that.
				idle = true;
				if(tempList.size() == 0){
					idle = false;
				}
				// tempList was filled in doInBackground and is read here only after that returns,
				// so both threads never use it at once.
				mPostList.addAll(tempList);
				// Popular pages through its own adapter; newAdapter is null there.
				if(category == CategoryEnums.Popular)
					popularPostadapter.refreshList(mPostList);
				else
					newAdapter.refreshList(mPostList);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (mPostList == null)
		{
			mPostList = new ArrayList<PostDataModel>();
		}

		// Rebuilt on every create. onCreateView clears it again before it collects the carousel
		// posts.
		mPostCarousels =new ArrayList<PostDataModel>();
		this.postdate = Calendar.getInstance();
	}
	

	

	@Override
	public void onPageScrollStateChanged(int state)
	{
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		

		
	}

	@Override
	public void onPageSelected(int position)
	{
		// Does nothing unless the featured pager was set up, which only happens with exactly five
		// carousel posts.
		if(mPostCarousels.size() == 5)
		{
			
		int i = position%5;
		featured_title.setText(mPostCarousels.get(i).getTitle()); 
		
		try
		{
			this.postdate.setTime(Utils.sdf.parse(mPostCarousels.get(i).getDate()));
		}
		catch (ParseException e1)
		{

			e1.printStackTrace();
		}

		 featured_date.setText(Utils.getVisualTime(postdate));
		
	    // At index 0 the left arrow shows sol_pasif, at index 4 the right arrow shows sag_pasif,
	    // and indexes 1 to 3 show sol and sag.
	    if(i==0)
	    {
	    	slide_to_left.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sol_pasif));
	    	slide_to_right.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sag));
	    }
	    else if(i<4)
	    {
	     slide_to_left.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sol));
	     slide_to_right.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sag));
	    }
	    else if(i==4)
	    {
	    	slide_to_left.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sol));
	    	slide_to_right.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.sag_pasif));
	    }
	}
	}
	
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Same modulo-5 lookup as the title click, so a confirmed single tap on the pager
			// opens the post that is showing.
			PostDataModel p = mPostCarousels.get(mpager.getCurrentItem()%5);

			((MainActivity) getActivity()).setShowingPost(p);

			Utils.openPostDetail(p.getTitle(), p.getId() + "" , p.getOrginalUrl(), (WebrazziActivity) getActivity(),category);
			return false;
		}
	}
	
	
	private class getShareTimesTask extends AsyncTask<TextView,Void,String>
	{
		TextView tv;
		
		/**
		 * Created when the task is built on the UI thread, and used in onPostExecute.
		 */
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/bebas.TTF");
		 
		@Override
		protected String doInBackground(TextView... params)
		{
			// Kept in a field so onPostExecute can write to the same TextView.
			tv = params[0];

			ShareDataModel s =	JSONEngine.serializeShares(Utils.getJson(CategoryEngine.SHARECOUNTURL + tv.getTag()));

				// A null result from serializeShares shows as an empty string, so the label stays
				// blank.
				return s!=null ? s.getTotal() + "" : "";
				
		}
		
		@Override
		protected void onPostExecute(String result)
		{
		
			 tv.setTypeface(tf);
			 tv.setText(result);
		}
	}

	/**
	 * Trace: first visible 10 and 6 children gives last 15. pos 12 returns child 2. pos 20 returns
	 * a view the adapter has just built, which is not attached to the list.
	 */
	public View getViewByPosition(int pos, SwipeListView listView) {
	    final int firstListItemPosition = listView.getFirstVisiblePosition();
	    final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

	    if (pos < firstListItemPosition || pos > lastListItemPosition ) {
	        return listView.getAdapter().getView(pos, null, listView);
	    } else {
	        final int childIndex = pos - firstListItemPosition;
	        return listView.getChildAt(childIndex);
	    }
	}

	@Override
	public void onDestroyView()
	{
		 ((MainActivity) getActivity()).closeAds();
		 
		 // Undoes the openAds call made in onCreateView.
		 super.onDestroyView();
	}
}
