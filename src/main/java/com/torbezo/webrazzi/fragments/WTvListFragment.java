/*
 * Shows WebrazziTV posts in a swipeable list. It loads the first posts from the local database
 * when the view is built, and fetches further pages over the network when the last item is
 * reached. Tapping a row opens the post detail through Utils.openPostDetail. Swiping a row open
 * starts a background request for that post's share count and writes the result into the row. The
 * list field is shared by the adapter, the click handlers and the paging task, and new pages are
 * appended to it in place.
 */
package com.torbezo.webrazzi.fragments;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbezo.webrazzi.MainActivity;
import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.adapters.WTvAdapter;
import com.torbezo.webrazzi.backbone.WebrazziActivity;
import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.CategoryEngine;
import com.torbezo.webrazzi.engines.JSONEngine;
import com.torbezo.webrazzi.engines.NetworkEngine;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.models.ShareDataModel;
import com.torbezo.webrazzi.utils.SwipeListView;
import com.torbezo.webrazzi.utils.SwipeListViewListener;
import com.torbezo.webrazzi.utils.Utils;

import java.util.ArrayList;

public class WTvListFragment extends Fragment {
	
    private SwipeListView swiperList;
    private WTvAdapter adapter;
	/**
	 * Posts backing the adapter. onCreate may fill it from the "data" argument, but onCreateView
	 * replaces it with the database rows for WebrazziTV.
	 */
	private ArrayList<PostDataModel>list;
	/**
	 * True while another page may be requested. It is cleared before a SendRequestTask starts and
	 * restored when the task finishes, unless that page came back empty.
	 */
	boolean idle=true;
	
	
    public static WTvListFragment newInstance() {
    	WTvListFragment fragment = new WTvListFragment();
        return fragment;
    }

    public WTvListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may carry a serialized list under "data"; otherwise the list starts empty, so
        // list is non-null before onCreateView runs.
        if (getArguments() != null && getArguments().containsKey("data")) {
        	list = (ArrayList)getArguments().getSerializable("data");
		}else{
			list=new ArrayList<PostDataModel>();
		}
        
    }
    /**
     * swiperList is assigned in onCreateView, so this must only be called after the view has been
     * created.
     */
    public void closeSwipes(){
    	swiperList.closeOpenedItems();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        View rootView = inflater.inflate(R.layout.fragment_webrazzitv, container, false);
        
        swiperList = (SwipeListView) rootView.findViewById(R.id.tv_swiper_list);
        swiperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Records the tapped post on MainActivity, closes the search view and opens the detail
			// screen; position indexes list directly here.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((MainActivity)getActivity()).setShowingPost(list.get(position));
				((MainActivity)getActivity()).closeSearchView();
        		Utils.openPostDetail(list.get(position).getTitle(), list.get(position).getId()+"",list.get(position).getOrginalUrl(), (WebrazziActivity)getActivity(),CategoryEngine.CategoryEnums.WebrazziTV);
        		((MainActivity)getActivity()).setShowingPost(list.get(position));
		
			}
		});
        // The same list object is handed to the adapter below, so pages appended later by
        // SendRequestTask show up through refreshList.
        list=WebrazziDbOperations.getShatedInstance(getActivity()).getPostsByCategory(CategoryEngine.CategoryEnums.WebrazziTV);
        adapter=new WTvAdapter((WebrazziActivity)getActivity(), list);
        swiperList.setAdapter(adapter);
        swiperList.setSwipeListViewListener(new SwipeListViewListener() {
			@Override
            public void onStartOpen(int position, int action, boolean right) {
				// Blanks the share-count text as soon as the swipe starts, so the old value is not
				// shown while the new count loads.
				View v = getViewByPosition(position, swiperList);
				if(v!=null){
		        	TextView sharecount=(TextView)v.findViewById(R.id.postlist_sharetime);
		        	sharecount.setText("");
				}else{
					Log.e("swiping row", "position"+position+"  cant getChildAt");
				}
            }
			
            public void onStartClose(int position, boolean right) {
            	
            }

            // Once a row is fully open, its share-count TextView is tagged with the post URL and
            // handed to getShareTimesTask, which reads the tag to build its request.
            @Override
            public void onOpened(int position, boolean toRight) {
            	swiperList.openAnimate(position);
            	View v = getViewByPosition(position, swiperList);
            	if(v!=null){
		        	TextView sharecount=(TextView)v.findViewById(R.id.postlist_sharetime);
		
		    		// Strips the mobile flag from the URL before it is used for the share lookup,
		    		// e.g. "…/post?mobile=true" becomes "…/post".
		    		String s=((PostDataModel)swiperList.getItemAtPosition(position)).getOrginalUrl().replace("?mobile=true", "");
		    		sharecount.setTag(s);
		    		new getShareTimesTask().execute(sharecount);
            	}else{
    				Log.e("swiped row", "position"+position+"  cant getChildAt");
    			}
            	swiperList.closeOpenedItems(position);
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            	
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            	
            }

            @Override
            public void onClickFrontView(int position) {  
            	// An empty or missing list has nothing to open, so the click is ignored.
            	if(list==null||list.size()==0)
            		return;
            	// With a header present, positions count the header row, so position 1 maps to
            	// list.get(0); exactly one is subtracted whatever the header count is.
            	if(swiperList.getHeaderViewsCount()!=0){
            		((MainActivity)getActivity()).setShowingPost(list.get(position-1));
        			((MainActivity)getActivity()).closeSearchView();
                	Utils.openPostDetail(list.get(position-1).getTitle(),list.get(position-1).getId()+"", list.get(position-1).getOrginalUrl(), (WebrazziActivity)getActivity(),CategoryEngine.CategoryEnums.WebrazziTV);
            	}else{
            		((MainActivity)getActivity()).setShowingPost(list.get(position));
	        		Utils.openPostDetail(list.get(position).getTitle(),list.get(position).getId()+"", list.get(position).getOrginalUrl(), (WebrazziActivity)getActivity(),CategoryEngine.CategoryEnums.WebrazziTV);
            	}
        	}

            @Override
            public void onLastListItem() {
            	// No request is made offline; the user gets a short toast instead.
            	if(!NetworkEngine.isConnectionAvailable(getActivity())){
    				Toast.makeText(getActivity(), "Lütfen internet bağlantınızı kontrol edip tekrar deneyin.", Toast.LENGTH_SHORT).show();
    			}else{
	            	// Paging starts only when no request is in flight and at least 20 posts are
	            	// loaded; with 19 posts, reaching the end does nothing.
	            	if(idle&&list.size()>=20){
	            		idle=false;
	            		addMoreData();
	            		Log.i("TV FRAGMENT"," need to add new data");
	            	}
    			}
            }
            @Override
            public void onFirstListItem() {}
            @Override
            public void onDismiss(int[] reverseSortedPositions) {}
            @Override
            public void onClickBackView(int position) {}
            @Override
            public void onChoiceStarted() {}
            @Override
            public void onChoiceEnded() {}
            @Override
            public void onChoiceChanged(int position, boolean selected) {}
            @Override
            public int onChangeSwipeMode(int position) {
                return -1;
            }

        });
        
        ((MainActivity)getActivity()).selectLeftMenuItem(CategoryEngine.CategoryEnums.WebrazziTV);
        ((MainActivity)getActivity()).openAds();
        
        return rootView;
    }
    
    /**
     * Fetches the share total for the URL stored in a TextView's tag, off the UI thread, and
     * writes it into that TextView. The result is an empty string when the response does not yield
     * a ShareDataModel. For example, counts of 3, 5, 0 and 2 show "10".
     */
    private class getShareTimesTask extends AsyncTask<TextView,Void,String>{
    	TextView tv;
		@Override
		protected String doInBackground(TextView... params) {
			// The view is kept in a field so that onPostExecute writes into the same row that
			// started the request.
			tv=params[0];
			String share_url=CategoryEngine.SHARECOUNTURL+tv.getTag();
    		ShareDataModel s=JSONEngine.serializeShares(Utils.getJson(share_url));
    			
			return s!=null?s.getTotal()+"":"";
		}
		@Override
        protected void onPostExecute(String result) { 
			// This runs on the UI thread after the request, which is required before touching the
			// TextView.
			// The row's own context still holds the assets once the fragment has left its activity.
			Typeface tf = Typeface.createFromAsset(tv.getContext().getAssets(), "fonts/bebas.TTF");
			
			tv.setTypeface(tf);
			tv.setText(result);
        }
    }
    /**
     * For a position on screen, returns the live child; the child index is the adapter position
     * minus the first visible position, so with position 10 first visible, position 12 is child 2.
     * Off-screen positions get a new, detached view built by the adapter.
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
	private void addMoreData() {
		new SendRequestTask().execute(CategoryEngine.CategoryEnums.WebrazziTV);
		
	}
	
	/**
	 * Shows the loading dialog, downloads the next page and stores its posts in the database in
	 * the background, then appends them to list on the UI thread.
	 */
	private class SendRequestTask extends AsyncTask<CategoryEngine.CategoryEnums,Void,CategoryEngine.CategoryEnums>{
		ArrayList<PostDataModel> newdata;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.openLoadingDialog(getActivity());
		}
		@Override
		protected CategoryEngine.CategoryEnums doInBackground(CategoryEngine.CategoryEnums... params) {
			// The page number is derived from how many posts are already held: 20 posts request
			// page 2, and 45 posts give 45/20 = 2 under integer division, so page 3.
			int page=(list.size()/20)+1;
			Log.i("WTvListFragment", "page   "+page);
			// The URL is assembled from CategoryEngine pieces indexed by the enum's ordinal, with
			// the page number placed after PAGEKEY.
			newdata=JSONEngine.serializePosts(Utils.getJson(CategoryEngine.URLStart+CategoryEngine.CategoryURLS[params[0].ordinal()]+CategoryEngine.PAGEKEY+page+CategoryEngine.URLEND));
			// The database is opened once, each post is stored under the category's title, and the
			// database is closed after the loop.
			WebrazziDbOperations.getShatedInstance(getActivity()).open();
			for (PostDataModel postDataModel : newdata)
				WebrazziDbOperations.getShatedInstance(getActivity()).addtoPost(postDataModel,CategoryEngine.CategoryTitles[params[0].ordinal()]);
			WebrazziDbOperations.getShatedInstance(getActivity()).close();
			// New posts are appended to the list the fragment already holds, which the adapter
			// draws from, in onPostExecute on the UI thread.
			return params[0];
		}
		
		@Override
		protected void onPostExecute(CategoryEngine.CategoryEnums result) {
			super.onPostExecute(result);
			
			Utils.closeLoadingDialog(getActivity());
			// Paging is re-enabled only if this page had posts; an empty page leaves idle false,
			// so onLastListItem makes no further requests.
			idle=true;
			if(newdata.size()==0)
				idle=false;
			list.addAll(newdata);
			adapter.refreshList(list);
		}
	}
	

}
