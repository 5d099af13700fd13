/*
 * Base FragmentActivity that starts a Flurry analytics session when the activity starts and ends
 * it when it stops. It also looks up the R.id.container view and forwards named events with string
 * parameters to Flurry.
 */
package com.torbezo.webrazzi.backbone;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.torbezo.webrazzi.R;

import java.util.Map;

public class WebrazziActivity extends FragmentActivity {
	
	public View getMainContiner()
	{
		View mainContiner = findViewById(R.id.container);
		
		return mainContiner;
	}


	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	
	}
	
	@Override
	protected void onStop() {
		
		// Ends the session before the superclass stop runs, the reverse of onStart, which starts
		// the session after super.
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
	
	public void logFlurryEvent(String title,Map<String, String> params)
	{
		
		FlurryAgent.logEvent(title, params);
	}


}
