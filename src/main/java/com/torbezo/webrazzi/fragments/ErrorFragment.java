package com.torbezo.webrazzi.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbezo.webrazzi.R;

import org.eclipse.jdt.annotation.Nullable;

public class ErrorFragment extends Fragment{
	
	String errorText;
	TextView errorInfo;
	/**
	 * The text goes both in the field and in the arguments, which survive when the system
	 * recreates the fragment.
	 */
	public static ErrorFragment newInstance(String text)
	{
		ErrorFragment fragment = new ErrorFragment();
		fragment.errorText = text;
		Bundle args = new Bundle();
		args.putString("errortext", text);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Restores the text after recreation, when the field set in newInstance is gone.
		if(getArguments()!=null && getArguments().containsKey("errortext"))
			errorText = getArguments().getString("errortext");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		
		
		View mainView=inflater.inflate(R.layout.fragment_error, container, false);
		
		errorInfo=(TextView) mainView.findViewById(R.id.error_text);
		errorInfo.setText(errorText);	
		
		return mainView;
	}


}
