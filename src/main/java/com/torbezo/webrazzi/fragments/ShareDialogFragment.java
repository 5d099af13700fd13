/*
 * Shows a title-less, full-screen, transparent dialog of share buttons for one post and fills four
 * labels with that post's share counts. newInstance stores the post, and onCreate restores it from
 * the arguments. onCreateView builds one ShareEngine from the post's title and its URL with
 * "?mobile=true" removed, then wires each button to one ShareEngine method followed by dismiss.
 * onResume starts getShareTimesTask with the same cleaned URL. That task fetches the counts on a
 * worker thread and writes the labels on the UI thread.
 */
package com.torbezo.webrazzi.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.engines.CategoryEngine;
import com.torbezo.webrazzi.engines.JSONEngine;
import com.torbezo.webrazzi.engines.ShareEngine;
import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.models.ShareDataModel;
import com.torbezo.webrazzi.utils.Utils;

public class ShareDialogFragment extends DialogFragment {

	PostDataModel post = null;
	ImageView evernote, gmail, pocket, instapaper, facebook, linkedin, twitter,
			googleplus;
	TextView face_share_times, twit_share_times, google_share_times,
			linkedin_share_times;
	/**
	 * Created in onCreateView and shared by all eight click listeners, so it exists only once the
	 * view has been built.
	 */
	ShareEngine shareEngine;

	public static ShareDialogFragment newInstance(PostDataModel post) {
		ShareDialogFragment dialog = new ShareDialogFragment();
		// post goes in the field and in the arguments, which survive recreation. It must be
		// non-null, because onCreateView and onResume read it without a check.
		dialog.post = post;
		Bundle args = new Bundle();
		args.putSerializable("post", post);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Restores the post after recreation, when the field set in newInstance is gone.
		if (getArguments() != null && getArguments().containsKey("post"))
			post = (PostDataModel) getArguments().getSerializable("post");
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Sets the enter and exit animations on the window's attributes before the dialog is
		// shown.
		dialog.getWindow().getAttributes().windowAnimations = R.style.loadingdialog_style;
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mainView = inflater.inflate(R.layout.fragment_sharedialog,
				container, false);
		// Runs before the dialog's content view is set, which requestWindowFeature requires; a
		// later call would fail.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The transparent background lets only the inflated layout's own drawing show around the
		// buttons.
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		face_share_times = (TextView) mainView
				.findViewById(R.id.face_share_times);
		twit_share_times = (TextView) mainView
				.findViewById(R.id.twit_share_times);
		google_share_times = (TextView) mainView
				.findViewById(R.id.google_share_times);
		linkedin_share_times = (TextView) mainView
				.findViewById(R.id.linkedin_share_times);
		shareEngine = new ShareEngine(getActivity(), post.getTitle(), post
				.getOrginalUrl().replace("?mobile=true", ""));

		facebook = (ImageView) mainView.findViewById(R.id.sharedialog_facebook);
		// Each listener shares and then dismisses, so the dialog closes after a single choice.
		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shareEngine.shareWithFacebook();
				dismiss();

			}
		});

		linkedin = (ImageView) mainView.findViewById(R.id.sharedialog_linkedin);
		linkedin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareEngine.shareWithLinkedin();
				dismiss();

			}
		});
		twitter = (ImageView) mainView.findViewById(R.id.sharedialog_twitter);
		twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareEngine.shareWithTwitter();
				dismiss();

			}
		});

		gmail = (ImageView) mainView.findViewById(R.id.sharedialog_mail);
		gmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareEngine.shareWithGmail();
				dismiss();

			}
		});

		googleplus = (ImageView) mainView
				.findViewById(R.id.sharedialog_googleplus);
		googleplus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareEngine.shareWithGooglePlus();
				dismiss();

			}
		});

		evernote = (ImageView) mainView.findViewById(R.id.sharedialog_evernote);
		evernote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareEngine.shareWithEverNote();
				dismiss();

			}
		});
		pocket = (ImageView) mainView.findViewById(R.id.sharedialog_pocket);
		pocket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareEngine.shareWithPocket();
				dismiss();
			}
		});

		instapaper = (ImageView) mainView
				.findViewById(R.id.sharedialog_instapaper);
		instapaper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareEngine.shareWithInstapaper();
				dismiss();
			}
		});

		return mainView;
	}

	@Override
	public void onResume() {
		// A new task is built on every resume because an AsyncTask can be executed only once. As a
		// result, the counts are fetched again each time the dialog comes back to the front.
		new getShareTimesTask(face_share_times, twit_share_times,
				linkedin_share_times, google_share_times).execute(post
				.getOrginalUrl().replace("?mobile=true", ""));
		super.onResume();
	}

	// Fetches the share counts of the post and shows them in the dialog
	private class getShareTimesTask extends
			AsyncTask<String, Void, ShareDataModel> {

		/**
		 * Holds the four labels in the constructor's order face, twit, link, plus; the caller
		 * passes the LinkedIn label third and the Google label fourth.
		 */
		TextView face, twit, link, plus;
		/**
		 * Loaded when the task is constructed on the UI thread, so getActivity must be non-null at
		 * that moment.
		 */
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/bebas.TTF");

		public getShareTimesTask(TextView face, TextView twit, TextView link,
				TextView plus) {
			this.plus = plus;
			this.face = face;
			this.twit = twit;
			this.link = link;
		}

		@Override
		protected ShareDataModel doInBackground(String... params) {
			return JSONEngine.serializeShares(Utils
					.getJson(CategoryEngine.SHARECOUNTURL
							+ params[0]));
		}

		@Override
		protected void onPostExecute(ShareDataModel result) {

			face.setTypeface(tf);
			twit.setTypeface(tf);
			plus.setTypeface(tf);
			link.setTypeface(tf);
			// A null result clears all four labels. Otherwise each count is joined with "" to make
			// a string, so a count of 12 shows as "12".
			if (result != null) {
				face.setText(result.getFacebook() + "");
				twit.setText(result.getTwitter() + "");
				plus.setText(result.getGoogleplus() + "");
				link.setText(result.getLinkedin() + "");
			} else {
				face.setText("");
				twit.setText("");
				plus.setText("");
				link.setText("");
			}

		}

	}

}
