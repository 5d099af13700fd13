/*
 * A plain ListView subclass that only adds the constructor used when inflating from layout XML.
 */
package com.torbezo.webrazzi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ElasticListView extends ListView {

	public ElasticListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
