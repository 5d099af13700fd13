/*
 * Plays a video stream in a VideoView, starting playback as soon as the activity is created.
 */
package com.torbezo.webrazzi;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class VideoActivity extends Activity {

	VideoView vidView;
	/**
	 * The camera stream; a run may point it at another host.
	 */
	public static String vidAddress = "rtsp://192.168.1.200:554/user=admin&password=&channel=3&stream=1.sdp?";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.video_activity);
		super.onCreate(savedInstanceState);
		vidView = (VideoView) findViewById(R.id.myVideo);		
		// vidAddress is read only here, so a change to it affects only activities created
		// afterwards.
		Uri vidUri = Uri.parse(vidAddress);
		vidView.setVideoURI(vidUri);
		vidView.start();
	}

}
