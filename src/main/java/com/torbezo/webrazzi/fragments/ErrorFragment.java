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
	 * The text lives only in this field, not in arguments, so it is set only through newInstance.
	 */
	public static ErrorFragment newInstance(String text)
	{
		ErrorFragment fragment = new ErrorFragment();
		fragment.errorText = text;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		
		
		View mainView=inflater.inflate(R.layout.fragment_error, container, false);
		
		errorInfo=(TextView) mainView.findViewById(R.id.error_text);
		errorInfo.setText(errorText);	
		
		return mainView;
	}


}
