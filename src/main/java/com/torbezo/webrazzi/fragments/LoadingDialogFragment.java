/*
 * Shows a full-screen, transparent, untitled dialog that plays a frame animation while content
 * loads. The animation is taken from the ImageView's drawable in onCreateView, started in onStart
 * and stopped in onStop, so it runs only while the dialog is visible. On dismissal the dialog-open
 * flag kept in Utils is reset to false.
 */
package com.torbezo.webrazzi.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.utils.Utils;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class LoadingDialogFragment extends DialogFragment {

	LinearLayout animContainer;
	ImageView animImage;
	AnimationDrawable loadingViewAnim = null;
	
	public static LoadingDialogFragment newInstance(){
		
		LoadingDialogFragment lf = new LoadingDialogFragment();
		
		return lf;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		
		dialog.getWindow().getAttributes().windowAnimations = R.style.loadingdialog_style;
		return dialog;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View mainView = inflater.inflate(R.layout.fragment_loadingdialog, container, false);		
		animContainer = (LinearLayout) mainView.findViewById(R.id.loadingdialog_container);
		// These window calls run before DialogFragment sets the inflated view as the dialog's
		// content, which requestWindowFeature requires.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		animImage = (ImageView) mainView.findViewById(R.id.loadingdialog_anim);
		
		// The layout's image drawable must be an AnimationDrawable or this cast throws; if the
		// ImageView has no drawable the field stays null, which the checks in onStart and onStop
		// cover.
		loadingViewAnim = (AnimationDrawable)animImage.getDrawable();
		return mainView;
	}	
	
	@Override
	public void onStart() {
		super.onStart();
		if(loadingViewAnim != null)
			loadingViewAnim.start();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(loadingViewAnim != null)
			loadingViewAnim.stop();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Cleared on every dismissal so the flag in Utils does not stay set after the dialog is
		// gone.
		Utils.setDialogOpen(false);
	}
}
