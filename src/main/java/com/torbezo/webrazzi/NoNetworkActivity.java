/*
 * Shows a title-less error screen by putting an ErrorFragment into the layout's container. A fresh
 * connectivity check picks the message: with a connection the load failure is reported as a
 * technical problem, and without one the user is asked to check their connection.
 */
package com.torbezo.webrazzi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Window;

import com.torbezo.webrazzi.backbone.WebrazziActivity;
import com.torbezo.webrazzi.engines.NetworkEngine;
import com.torbezo.webrazzi.fragments.ErrorFragment;

public class NoNetworkActivity extends WebrazziActivity {
	String Tag = "NoNetworkActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_nonetwork);
		Log.i(Tag, "Oncreate");
		Fragment errorFragment ;
		// Checked again here because SplashActivity opens this screen both when the device is
		// offline and when a load returned no posts.
		if(NetworkEngine.isConnectionAvailable(this)){
			errorFragment = ErrorFragment.newInstance("\u015eu an ya\u015fad\u0131\u011f\u0131m\u0131z teknik bir problemden dolay\u0131 veriler y\u00fcklenemiyor. L\u00fctfen tekrar deneyin.");
		}else{
			errorFragment = ErrorFragment.newInstance("L\u00fctfen internet ba\u011flant\u0131n\u0131z\u0131 kontrol edip tekrar deneyin.");
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.nonetwork_container, errorFragment).commit();
		
	}

}
