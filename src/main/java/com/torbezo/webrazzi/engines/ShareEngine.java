/*
 * Builds share intents for a post's subject and text, aimed at particular installed apps, and
 * launches them on demand. The constructor resolves seven apps once and stores each intent, or
 * null when no matching app is installed, at a fixed index in targetedShareIntents. Each shareWith
 * method reads its index and either starts that activity or shows a Turkish not-found toast.
 * Google+ is handled separately through PlusShare, using detail as the content URL.
 */
package com.torbezo.webrazzi.engines;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

import java.util.ArrayList;
import java.util.List;

public class ShareEngine{

	Activity context;
	/**
	 * Indexes are fixed by the constructor's add order: 0 Facebook, 1 Twitter, 2 Gmail, 3
	 * LinkedIn, 4 Evernote, 5 Pocket (matched as "ideashower"), 6 Instapaper. Null entries mark
	 * apps that were not found.
	 */
	List<Intent> targetedShareIntents=new ArrayList<Intent>();
	String subject,detail;
	
	public ShareEngine(Activity context,String sub,String det)
	{
		this.context=context;
		this.subject=sub;
		this.detail=det;
			
		Intent facebook=getShareIntent("facebook",sub,det);
		targetedShareIntents.add(facebook);
		Intent twitter=getShareIntent("twitter",sub,det);
		targetedShareIntents.add(twitter);
		Intent gmail=getShareIntent("gmail",sub,det);
		targetedShareIntents.add(gmail);
		Intent linkedin=getShareIntent("linkedin",sub,det);
		targetedShareIntents.add(linkedin);
		Intent evernote=getShareIntent("evernote",sub,det);
		targetedShareIntents.add(evernote);
		Intent pocket=getShareIntent("ideashower",sub,det);
		targetedShareIntents.add(pocket);
		Intent instapaper=getShareIntent("instapaper",sub,det);
		targetedShareIntents.add(instapaper);
		
		
	}
	
	/**
	 * Lists every activity that accepts a plain-text ACTION_SEND and takes the first whose package
	 * or class name, lowercased, contains type. Type itself is not lowercased, so callers pass it
	 * in lowercase. Returns null when nothing matches.
	 */
	private Intent getShareIntent(String type,String subject,String text) 
    {
        boolean found=false;
        Intent share=new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
      
        
        // gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo=context.getPackageManager().queryIntentActivities(share, 0);
        System.out.println("resinfo: "+resInfo);
        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) 
            {
                if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                    
                    
                    // Facebook gets no subject extra; every other target does.
                    if(!type.equalsIgnoreCase("facebook"))
                    	share.putExtra(Intent.EXTRA_SUBJECT,  subject);
                    
                    // Twitter gets subject, text and a handle joined by spaces. Gmail gets the
                    // text plus a Turkish footer. All others get the text alone.
                    if(type.equalsIgnoreCase("twitter"))
                    {
                    	String tweet=subject+" "+text+" "+"@haberci";
                    	share.putExtra(Intent.EXTRA_TEXT, tweet);
                    }
                    if(type.equalsIgnoreCase("gmail"))
                    {
                    	share.putExtra(Intent.EXTRA_TEXT, text+"  (Bu haber Haberci Android uygulaması üzerinden paylaşılmıştır.)");
                    }
                    else
                    {
                    	// Without this check the else branch would overwrite the combined tweet
                    	// with the plain text.
                    	if(!type.equalsIgnoreCase("twitter"))
                    	share.putExtra(Intent.EXTRA_TEXT, text);	
                    }
                    
                        // Pinning the package sends the intent straight to that app instead of
                        // showing a chooser.
                        share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found){
                return null;
            }
        }
        else
        {
        	return null;
        }
        
        return share;
    }

	public void shareWithFacebook()
	{
		if(targetedShareIntents.get(0)!=null)
		{
			// Copies the stored intent before starting it, so the cached one is left unchanged.
			Intent chooserIntent=new Intent(targetedShareIntents.get(0));
			context.startActivity(chooserIntent);
		}
		else{
			Toast.makeText(context, "Facebook uygulaması bulunamadı",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void shareWithTwitter()
	{
		if(targetedShareIntents.get(1)!=null)
		{
			Intent chooserIntent=new Intent(targetedShareIntents.get(1));
			context.startActivity(chooserIntent);
		}
		else{
			Toast.makeText(context, "Twitter uygulaması bulunamadı",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void shareWithGmail()
	{
		if(targetedShareIntents.get(2)!=null)
		{
			Intent chooserIntent=new Intent(targetedShareIntents.get(2));
			context.startActivity(chooserIntent);
		}
		else{
			Toast.makeText(context, "GMail uygulaması bulunamadı",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void shareWithLinkedin()
	{
		if(targetedShareIntents.get(3)!=null)
		{
			Intent chooserIntent=new Intent(targetedShareIntents.get(3));
			context.startActivity(chooserIntent);
		}
		else{
			Toast.makeText(context, "Linkedin uygulaması bulunamadı",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void shareWithGooglePlus()
	{
		// Unlike the other methods, this builds its intent on every call and does not use
		// targetedShareIntents; detail becomes the content URL.
		Intent shareIntent = new PlusShare.Builder(context)
		.setType("text/plain")
        .setText(subject)
        .setContentUrl(Uri.parse(detail))
        .getIntent();
		
		// Started for a result with request code 0, so the outcome comes back to the activity's
		// onActivityResult.
		context.startActivityForResult(shareIntent, 0);
	}

	public void shareWithEverNote()
	{
		if(targetedShareIntents.get(4)!=null)
		{
			Intent chooserIntent=new Intent(targetedShareIntents.get(4));
			context.startActivity(chooserIntent);
		}
		else{
			Toast.makeText(context, "Evernote uygulaması bulunamadı",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void shareWithPocket()
	{
		if(targetedShareIntents.get(5)!=null)
		{
			Intent chooserIntent=new Intent(targetedShareIntents.get(5));
			context.startActivity(chooserIntent);
		}
		else{
			Toast.makeText(context, "Pocket uygulaması bulunamadı",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void shareWithInstapaper()
	{
		if(targetedShareIntents.get(6)!=null)
		{
			Intent chooserIntent=new Intent(targetedShareIntents.get(6));
			context.startActivity(chooserIntent);
		}
		else{
			Toast.makeText(context, "Instapaper uygulaması bulunamadı",Toast.LENGTH_SHORT).show();
		}
	}
}
