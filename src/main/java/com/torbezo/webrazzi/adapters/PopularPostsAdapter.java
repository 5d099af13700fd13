/*
 * Binds a ranked list of popular posts to rows that show rank, title, thumbnail and relative date,
 * with share and reading-list buttons. Rows are recycled through a ViewHolder kept as the row's
 * tag. Each bind stores the row's current position in the holder and in view tags, and the click
 * handlers read these at click time, so a recycled row acts on the post it now shows. Reading-list
 * state is read from the shared database on every bind and written back when the button is
 * toggled.
 */
package com.torbezo.webrazzi.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.backbone.WebrazziActivity;
import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.fragments.ShareDialogFragment;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class PopularPostsAdapter extends BaseAdapter {

	private ArrayList<PostDataModel> data;

	private LayoutInflater inflater ;

	WebrazziActivity context;

	public PopularPostsAdapter(WebrazziActivity context ,ArrayList<PostDataModel> data) {
		super();
		// A null list becomes an empty one here, so getCount returns 0; refreshList stores the
		// reference it is given as is.
		this.data = data == null ? new ArrayList<PostDataModel>() : data ;
		this.context = context; 
		inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PostDataModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0, so item ids cannot tell rows apart.
		return 0;
	}

	public void refreshList(ArrayList<PostDataModel> posts){
		data = posts;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position ,View view, ViewGroup parent) {
		View mainView;
		ViewHolder holder;
		// A new row looks up its child views once and keeps them in a ViewHolder on its tag; a
		// recycled row reuses that holder.
		if(view==null){
			mainView = inflater.inflate(R.layout.listitem_popularpost,null);
			holder = new ViewHolder();
			holder.postPositon = (TextView) mainView.findViewById(R.id.popularpost_position);
			holder.postTitle = (TextView) mainView.findViewById(R.id.popularpost_title);
			holder.thumbnail = (ImageView) mainView.findViewById(R.id.popularpost_image);
			holder.front = (RelativeLayout) mainView.findViewById(R.id.front);
			holder.putreadinglist = (FrameLayout) mainView.findViewById(R.id.popularpost_readinglistbtn);
			holder.share = (RelativeLayout) mainView.findViewById(R.id.popularpost_sharebtn);
			holder.postDate = (TextView) mainView.findViewById(R.id.popularpost_date);
			holder.readinglist_add = (ImageView) mainView.findViewById(R.id.popularpost_readinglistadd);
			holder.readinglist_delete = (ImageView) mainView.findViewById(R.id.popularpost_readinglistdelete);
			holder.shareTimes= (TextView) mainView.findViewById(R.id.postlist_sharetime);
			holder.posdivider = mainView.findViewById(R.id.pos_divider);
			mainView.setTag(holder);
		}else{
			mainView = view;
			holder = (ViewHolder) mainView.getTag();
		}
		
		// Both typefaces are loaded from assets on every bind.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/bebas.TTF");
		Typeface tf2 = Typeface.createFromAsset(context.getAssets(),"fonts/SourceSansPro-Regular.ttf");
		holder.position = position;
		holder.share.setTag(position);
		holder.postDate.setTag(position);
		// If the date fails to parse, the calendar keeps the current time, so the row shows the
		// time of binding.
		Calendar postdate = Calendar.getInstance();
		try {
			postdate.setTime(Utils.sdf.parse(data.get(position).getDate()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		holder.shareTimes.setTypeface(tf);
		// Cleared on each bind so a recycled row does not keep an earlier value.
		holder.shareTimes.setText("");
		holder.postDate.setTypeface(tf2, Typeface.ITALIC);
		holder.postDate.setText(Utils.getVisualTime(postdate));
		// Positions start at 0, so the first row shows 1.
		holder.postPositon.setText(String.valueOf((position+1)));
		holder.putreadinglist.setTag(position);
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share view's tag holds the position set during the last bind, and the dialog
				// receives that post.
				ShareDialogFragment fragment = ShareDialogFragment.newInstance(data.get((Integer)v.getTag()));
				fragment.show(context.getSupportFragmentManager(), "ShareFragment");
			}
		});
		holder.front.setTag(position);
		holder.postTitle.setTag(position);
		holder.isInReadingList = WebrazziDbOperations.getShatedInstance(context).isInReadingList(data.get(position).getId());
		holder.thumbnail.setTag(position);
		if(holder.isInReadingList){
			holder.readinglist_add.setVisibility(View.GONE);
			holder.readinglist_delete.setVisibility(View.VISIBLE);
		}
		else{
			holder.readinglist_add.setVisibility(View.VISIBLE);
			holder.readinglist_delete.setVisibility(View.GONE);
		}
		// The button's tag is replaced by the holder so the click handler can read and flip its
		// state and icons.
		holder.putreadinglist.setTag(holder);
		holder.putreadinglist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				// Removal updates the icons at once; on adding, isInReadingList and the icons
				// change only when addtoReadPost returns 0.
				if(holder.isInReadingList){
					holder.readinglist_add.setVisibility(View.VISIBLE);
					holder.readinglist_delete.setVisibility(View.GONE);
					holder.isInReadingList = false;
					// Each database write is wrapped in its own open and close of the shared
					// instance.
					WebrazziDbOperations.getShatedInstance(context).open();
					WebrazziDbOperations.getShatedInstance(context).deleteReadingfromList(data.get(holder.position).getId());
					WebrazziDbOperations.getShatedInstance(context).close();
				}else{
					WebrazziDbOperations.getShatedInstance(context).open();
					int result =WebrazziDbOperations.getShatedInstance(context).addtoReadPost(data.get(holder.position));
					if(result == 0){
						holder.isInReadingList = true;
						holder.readinglist_add.setVisibility(View.GONE);
						holder.readinglist_delete.setVisibility(View.VISIBLE);

					}
					WebrazziDbOperations.getShatedInstance(context).close();
				}
			}
		});
		holder.postPositon.setTypeface(tf);
		holder.postTitle.setTypeface(tf2,Typeface.BOLD);
		holder.postTitle.setText(data.get(position).getTitle());
		Picasso.with(context).load(data.get(position).getThumbUrl()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(holder.thumbnail);
		
		ViewGroup.LayoutParams params = holder.posdivider.getLayoutParams();
		// The first row's divider spans the full width, and each later rank narrows it by 30 dp:
		// position 1 gives 290 dp and position 3 gives 230 dp before conversion to pixels.
		if(position == 0){
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}else
			params.width = Utils.convertDpToPixel(320-(position * 30), context.getResources());
		holder.posdivider.setLayoutParams(params);
		return mainView;
	}
	static class ViewHolder{
		/**
		 * Position of the post the row currently shows, updated on every bind.
		 */
		int position;
		RelativeLayout front;
		FrameLayout putreadinglist;
		RelativeLayout share;
		TextView postDate , postTitle , postPositon, shareTimes; 
		ImageView thumbnail ,  readinglist_add , readinglist_delete;
		/**
		 * Cached reading-list state that decides whether a click removes or adds the post.
		 */
		boolean isInReadingList;
		View posdivider;
	}

}
