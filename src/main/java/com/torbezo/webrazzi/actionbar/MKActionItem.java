/*
 * A clickable layout holding one image that reports its own tag to an MKActionListener when
 * clicked. Every constructor inflates the item layout into the view itself. setImageResource
 * caches the id and applies it whenever the image view exists.
 */
package com.torbezo.webrazzi.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbezo.webrazzi.R;

public class MKActionItem extends LinearLayout{

	int imageId = 0;

	ImageView mainImage;
	MKActionListener listener;
	Context context;
	public MKActionItem(Context context) {
		super(context, null, 0);
		this.context = context;
		initItem();
	}
	public MKActionItem(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		initItem();
	}
	public MKActionItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initItem();
	}
	private void initItem(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mkactionitem, this,true);
		mainImage = (ImageView) findViewById(R.id.mkactionbar_item);
		setClickable(true);
		// The listener and the tag are both looked up at click time, so setListener and setTag may
		// be called after construction; with no listener, a click is ignored.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!= null)
					listener.onActionClick((String)v.getTag());
			}
		});
		if(imageId!=0)
			mainImage.setImageResource(imageId);
	}
	public void setListener(MKActionListener mkActionListener){
		listener = mkActionListener;
	}
	public void setImageResource(int id){
		imageId = id;
		if(mainImage!=null)
			mainImage.setImageResource(id);
	}
}
