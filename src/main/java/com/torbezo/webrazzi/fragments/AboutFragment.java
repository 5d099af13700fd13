/*
 * Builds an About screen whose logo, location row, phone and mail views, and parts of an about
 * text, each launch a browser, map, call or mail intent. onCreateView inflates the layout,
 * attaches a click listener to each view that calls one of the intent helpers, then tells the host
 * activity to close ads and select the About menu entry. addClickablePart turns two mail addresses
 * inside the about string into ClickableSpans that call openMailintent. The host activity must be
 * MainActivity, or the casts at the end of onCreateView throw ClassCastException.
 */
package com.torbezo.webrazzi.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbezo.webrazzi.MainActivity;
import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.engines.CategoryEngine;

import org.eclipse.jdt.annotation.Nullable;

public class AboutFragment extends Fragment{
	
	ImageView emanova_logo;
	TextView about;
	ImageView phone;
	ImageView email;
	TextView tel;
	TextView mail;
	LinearLayout loc;
	
	public static AboutFragment newInstance() {
		AboutFragment fragment = new AboutFragment();
		return fragment;
	}
	
	// Haritada adresin bulunmasini saglayan intent.
	
	public void openAddressIntent() { 	
		// A geo URI with 0,0 coordinates plus a q= query makes the map app search for the address
		// text rather than show a fixed point.
		String geoLocation = "geo:0,0?q=Example Company Example Street 1\nExample District/Example City";
		Intent myintent = new Intent(Intent.ACTION_VIEW,Uri.parse(geoLocation));
		startActivity(myintent);			
		
	}
	
	// Mail göndermek için intent.
	
	public void openMailintent(String to) {
		Intent intent=new Intent(android.content.Intent.ACTION_VIEW);
		// The subject is prefilled and the body left empty; the address passed in is inserted
		// as-is into the mailto URI.
		Uri data=Uri.parse("mailto:"+to+"?subject=Example Android uygulaması&body=");
		intent.setData(data);
		startActivity(intent);
		
	}
  	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		View mainView=inflater.inflate(R.layout.fragment_about, container, false);
		// Telefon etmek icin intent.    
        tel = (TextView)mainView.findViewById(R.id.about_tel);  

        emanova_logo = (ImageView)mainView.findViewById(R.id.emanova_logo);

        emanova_logo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "http://www.agency.example/";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		
        // TextView click eklemek icin.
        
        about = (TextView) mainView.findViewById(R.id.about_linkable_text);
        loc = (LinearLayout)mainView.findViewById(R.id.location_linear);
        loc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openAddressIntent();
			}
		});
        
        // BufferType.SPANNABLE keeps the spans from addClickablePart, and LinkMovementMethod is
        // what routes taps to those ClickableSpans; without it the addresses render but do
        // nothing.
        about.setText(addClickablePart(getString(R.string.about_text)), TextView.BufferType.SPANNABLE);
        about.setMovementMethod(LinkMovementMethod.getInstance());
        about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        
        phone = (ImageView) mainView.findViewById(R.id.about_phone);
        mail = (TextView)mainView.findViewById(R.id.contact_mail_text);
        email = (ImageView)mainView.findViewById(R.id.contact_mail_image);
        
        mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMailintent("tech@news.example");				
			}
		});
        
        email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMailintent("tech@news.example");				
			}
		});
        
        tel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// ACTION_CALL places the call directly instead of opening the dialer, so the app
				// needs the CALL_PHONE permission or startActivity throws SecurityException.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:02120000000"));
				startActivity(intent);
			}
		});
        
        phone.setOnClickListener(new View.OnClickListener() {  
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:02120000000"));
				startActivity(intent);
			}
		});
        
		((MainActivity)getActivity()).closeAds();
		((MainActivity)getActivity()).selectLeftMenuItem(CategoryEngine.CategoryEnums.About);
		return mainView;
	}
	
	// Clickable TextView
	
	private SpannableStringBuilder addClickablePart(String str) {
	    SpannableStringBuilder ssb = new SpannableStringBuilder(str);

		// The span runs from the first "edito" to the first " adresine", so it covers exactly the
		// address only when both appear in that order; for example, address at index 10 and "
		// adresine" at 29 marks characters 10 to 28. If either is missing or the end comes before
		// the start, setSpan throws.
		if (str.contains("editor@news.example"))
	    {
	    	ssb.setSpan(new ClickableSpan() {
	    		
	            @Override
	            public void onClick(View widget) {
	            	
	            	openMailintent("editor@news.example");
	            }
	            
	    },str.indexOf("edito"), str.indexOf(" adresine"), 0);
	    }
		
	    // Same scheme for the second address, ending before " adresini"; indexOf finds the first
	    // "bulten", so an earlier occurrence of that word would move the span start.
	    if (str.contains("bulten@news.example"))
	    {  
	    	ssb.setSpan(new ClickableSpan() {
					
					@Override
					public void onClick(View widget) {
						openMailintent("bulten@news.example");
					}
		 },str.indexOf("bulten"), str.indexOf(" adresini"), 0);
	    }
	    return ssb;
	}
}
