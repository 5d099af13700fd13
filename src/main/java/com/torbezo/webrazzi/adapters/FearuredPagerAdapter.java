/*
 * Pages through post thumbnails, one full-size ImageView per post, with the images loaded by
 * Picasso.
 */
package com.torbezo.webrazzi.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.models.PostDataModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FearuredPagerAdapter extends  PagerAdapter{
	Activity context;

	ArrayList<PostDataModel> posts;
	
	public FearuredPagerAdapter(Activity cont , ArrayList<PostDataModel> posts) {
		super();
		context = cont;
		this.posts = posts;
	}
	
	@Override
	public int getCount() {
		// Reports one page even for an empty or null list, so the pager is never empty; that page
		// shows no image.
		return posts!=null && posts.size()>0 ? posts.size() : 1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}
	@Override
	public Object instantiateItem(ViewGroup c, int position) {
		ImageView view = new ImageView(context);
		// With an empty list, the view is returned without being added to the container.
		if(posts.size()>0){
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Every "https" in the URL is replaced by "http", so the image is loaded over plain
			// HTTP; the launcher icon shows while loading and on failure.
			Picasso.with(context).load(posts.get(position).getThumbUrl().replace("https", "http")).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(view);
			c.addView(view, 0);
		}
		return view;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so an identity comparison matches a page to its
		// view.
		return view == object;
	}
}
