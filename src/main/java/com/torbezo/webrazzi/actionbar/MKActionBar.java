/*
 * A fragment that serves as a custom action bar with a logo, one left action and a row of added
 * action items. The logo, left image and left tag are cached in fields, so they can be set before
 * the view exists; onCreateView applies them. viewsTag keeps the added items' tags in the same
 * order as the container's children, so a tag maps to a child index. The add and remove methods
 * need onCreateView to have run first.
 */
package com.torbezo.webrazzi.actionbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbezo.webrazzi.R;

import java.util.ArrayList;

public class MKActionBar extends Fragment{

	ArrayList<String> viewsTag;

	ImageView actionIcon ,leftAction;

	LinearLayout actionItemContainer;

	/**
	 * Zero means no image was set, and onCreateView then leaves that ImageView as inflated.
	 */
	int logoResID = 0 , leftResID = 0;

	String leftTag = "";
	
	MKActionListener leftActionListener;
	

	public MKActionBar() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.mkactionbar, container, false);
		actionIcon = (ImageView) mainView.findViewById(R.id.mkactionbar_logo);
		actionIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The logo always reports the tag "logo" through the left-action listener, once one
				// is set.
				if(leftActionListener!=null)
					leftActionListener.onActionClick("logo");
			}
		});

		leftAction = (ImageView) mainView.findViewById(R.id.mkactionbar_leftaction);
		leftAction.setTag(leftTag);
		actionItemContainer = (LinearLayout) mainView.findViewById(R.id.mkactionbar_itemcontainer);
		viewsTag = new ArrayList<String>();
		leftAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is read at click time, so setLeftActionListener can still change it
				// after the view is created.
				if(leftActionListener!=null)
					leftActionListener.onActionClick(((String)leftAction.getTag()));
			}
		});

		if(leftResID!=0)
			setLeftActionImage(leftResID);
		if(logoResID!=0)
			setLogo(logoResID);
		return mainView;
	}
	public void setLogo(int resId){
		logoResID = resId;
		if(actionIcon!=null)
			actionIcon.setImageResource(resId);
	}
	public void setLeftActionImage(int resID){
		leftResID = resID;
		if(leftAction!=null)
			leftAction.setImageResource(resID);
	}
	public void setLeftActionListener(MKActionListener listener,String tag){
		leftTag = tag;
		if(leftAction!=null)
			leftAction.setTag(tag);
		leftActionListener = listener;
	}
	public ImageView getLeftAction(){
		return leftAction;
	}

	/**
	 * Items added this way keep their own listener, so their clicks do not go to the left-action
	 * listener.
	 */
	public void addNewAction(int resId,MKActionListener listener,String tag){
		MKActionItem item = new MKActionItem(getActivity());
		item.setImageResource(resId);
		item.setListener(listener);
		item.setTag(tag);

		actionItemContainer.addView(item);
		viewsTag.add(tag);
	}
	public void addNewAction(final MKActionItem item){
		
		// Replaces any click listener the item had, so clicks report the item's tag through the
		// left-action listener instead.
		item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(leftActionListener!=null)
					leftActionListener.onActionClick(((String)item.getTag()));
			}
		});
		actionItemContainer.addView(item);
		viewsTag.add((String)item.getTag());
	}
	public void removeAllView(){
		actionItemContainer.removeAllViews();
		actionItemContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		viewsTag = new ArrayList<String>();
	}
	public void removeViewByTag(String tag){
		// Only the first item with this tag is removed, and an unknown tag does nothing.
		int index = viewsTag.indexOf(tag);
		// keep the tag list in step with the container's children
		if(index >= 0){
			actionItemContainer.removeViewAt(index);
			viewsTag.remove(index);
		}
	}

	public LinearLayout getActionItemContainer(){
		return actionItemContainer;
	}
}
