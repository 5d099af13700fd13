/*
 * Loads the recent-posts feed at startup, stores it in the local database and then opens either
 * the main screen or the error screen. onCreate checks connectivity and, if online, runs ParseTask
 * on the Recent category URL; offline it goes straight to NoNetworkActivity. ParseTask clears old
 * posts on the UI thread, then fetches, parses and stores posts in the background, and
 * onPostExecute picks the next activity.
 */
package com.torbezo.webrazzi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.torbezo.webrazzi.database.WebrazziDbOperations;
import com.torbezo.webrazzi.engines.CategoryEngine;
import com.torbezo.webrazzi.engines.JSONEngine;
import com.torbezo.webrazzi.engines.NetworkEngine;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashActivity extends Activity {
	JSONObject jObject;

	ParseTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);
		task = new ParseTask();
		// The URL is the start string, the Recent category path and the end string, so Recent's
		// ordinal must be a valid index into CategoryURLS.
		if(NetworkEngine.isConnectionAvailable(SplashActivity.this))
			task.execute(CategoryEngine.URLStart + CategoryEngine.CategoryURLS[CategoryEngine.CategoryEnums.Recent.ordinal()] + CategoryEngine.URLEND);
		else
		{
			Intent openMain = new Intent(SplashActivity.this, NoNetworkActivity.class);
			startActivity(openMain);
			finish();
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A cancelled AsyncTask does not run onPostExecute, so a load still in flight cannot open
		// another screen after the splash is left.
		task.cancel(true);
		finish();
	}
	private class ParseTask extends AsyncTask<String, Void, Void>{
		boolean isError = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			WebrazziDbOperations.getShatedInstance(SplashActivity.this).clearOldPost();
		}
		@Override
		protected Void doInBackground(String... params) {
			ArrayList<PostDataModel> posts = JSONEngine.serializePosts(Utils.getJson(params[0]));
			// Every post is stored under the Recent category title, between a single open and
			// close of the shared database.
			WebrazziDbOperations.getShatedInstance(SplashActivity.this).open();
			for (PostDataModel postDataModel : posts) {
				if(postDataModel.isCarausel())
					Log.e("addtoPost", "caraousel");
				WebrazziDbOperations.getShatedInstance(SplashActivity.this).addtoPost(postDataModel, CategoryEngine.CategoryTitles[CategoryEngine.CategoryEnums.Recent.ordinal()]);
			}
			WebrazziDbOperations.getShatedInstance(SplashActivity.this).close();
			// An empty result, whatever its cause, is treated as an error and leads to
			// NoNetworkActivity.
			if(posts.size()==0){
				isError = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(isError){
				Intent openMain = new Intent(SplashActivity.this, NoNetworkActivity.class);
				startActivity(openMain);
				finish();
			}else{
				Intent openMain = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(openMain);
				finish();
			}
		}
	}
}
