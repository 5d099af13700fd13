/*
 * Shows a web page inside a frameless dialog with a host-name title and back, forward, refresh and
 * close controls. The URL comes in through newInstance and is restored from the arguments in
 * onCreate. onCreateView normalises it, shows its host, configures the WebView, starts the load
 * and opens the shared loading dialog through Utils. The WebViewClient keeps every link inside the
 * dialog, and onPageFinished closes the loading dialog, updates the title and navigation icons,
 * and stores the finished URL as the refresh button's tag, which the refresh listener reads.
 */
package com.torbezo.webrazzi.fragments;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.utils.Utils;

public class DetailDialog extends DialogFragment{

	private String url;
	private WebView webView;
	TextView urltv;
	ImageView refresh;
	ImageView next;
	ImageView back;
	ImageView close;
	ProgressBar progress;
	
	public static DetailDialog newInstance(String url){

		DetailDialog detaildialog = new DetailDialog();
		// The field serves the first creation; the same value goes into the arguments so onCreate
		// can restore it when the system recreates the fragment.
		detaildialog.url = url;

		Bundle args = new Bundle();
		args.putString("webviewdata", url);
		detaildialog.setArguments(args);

		return detaildialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().getAttributes().windowAnimations = com.torbezo.webrazzi.R.style.loadingdialog_style;
		// requestFeature only works before the dialog's content is set, which is why it is done
		// here rather than in onCreateView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		if(getArguments()!=null && getArguments().containsKey("webviewdata")){
			url = getArguments().getString("webviewdata");

		}

		super.onCreate(savedInstanceState);

		// STYLE_NO_FRAME with a Holo Light theme gives a dialog without the default frame.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(com.torbezo.webrazzi.R.layout.outsidelink_dialog_fragment, container, false);
		Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SourceSansPro-Regular.ttf");
		webView = (WebView) view.findViewById(com.torbezo.webrazzi.R.id.webview);			
		
		urltv = (TextView)view.findViewById(com.torbezo.webrazzi.R.id.title);
		urltv.setTypeface(tf2);
		close = (ImageView)view.findViewById(com.torbezo.webrazzi.R.id.close);
		refresh = (ImageView)view.findViewById(com.torbezo.webrazzi.R.id.refresh);
		next = (ImageView)view.findViewById(com.torbezo.webrazzi.R.id.next);
		back = (ImageView)view.findViewById(com.torbezo.webrazzi.R.id.back);
		progress = (ProgressBar)view.findViewById(com.torbezo.webrazzi.R.id.progress_browser);
		
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progress.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.INVISIBLE);
				// Reloads the URL that onPageFinished stored as this view's tag, showing the
				// spinner in place of the refresh icon until the next page finishes.
				webView.loadUrl((String) v.getTag());
					
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			if (webView.canGoForward())
				webView.goForward();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(webView.canGoBack())
					webView.goBack();
				
			}
		});
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		
		if(!url.contains("http"))
			url = "http://" + url;
		
		if (url.split("http://").length > 1){
		String s = url.split("http://")[1].split("/")[0];
		urltv.setText(s);
		}
		else if(url.split("https://").length > 1){
			String s = url.split("https://")[1].split("/")[0];
			urltv.setText(s);
		}
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Opened here and closed in onPageFinished, so it stays up for the whole first load.
		Utils.openLoadingDialog(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading the link in this WebView and returning true keeps navigation inside the
                // dialog instead of handing it to an external browser.
                view.loadUrl(url);
                Log.i("url", url);
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) { 
            	
            	// onPageFinished can fire for every navigation, so closing is requested again
            	// after each page.
            	Utils.closeLoadingDialog(getActivity());
            	
				if (url.split("http://").length > 1){
					String s = url.split("http://")[1].split("/")[0];
					urltv.setText(s);
					}
					else if(url.split("https://").length > 1){
						String s = url.split("https://")[1].split("/")[0];
						urltv.setText(s);
					}
				enlightnavbuttons();
				// Saves the finished URL, including any redirect target, so refresh reloads the
				// page actually shown.
				refresh.setTag(url);
				refresh.setVisibility(View.VISIBLE);
				progress.setVisibility(View.INVISIBLE);
        }
        });
		
		return view;
	}
	/**
	 * Sets each arrow to its active image when the WebView history allows that direction and to
	 * its passive image otherwise; the first branch gives the same result as the else branch for
	 * the both-possible case.
	 */
	public void enlightnavbuttons(){
		if(webView.canGoBack() && webView.canGoForward()){
			back.setImageResource(com.torbezo.webrazzi.R.drawable.back_active);
			next.setImageResource(com.torbezo.webrazzi.R.drawable.next_active);
		}
		else{  
			if(webView.canGoBack())
				back.setImageResource(com.torbezo.webrazzi.R.drawable.back_active);
			else
				back.setImageResource(com.torbezo.webrazzi.R.drawable.back_passive);
		
		
		if(webView.canGoForward())
			next.setImageResource(com.torbezo.webrazzi.R.drawable.next_active);
		else
			next.setImageResource(com.torbezo.webrazzi.R.drawable.next_passive);
		}
	}
}
