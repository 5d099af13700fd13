/*
 * Provides text helpers: a lowercase cache key derived from a path, font loading through a shared
 * Typeface cache, and display text for an integer yyyymmdd date. Both createTypeface overloads
 * share the cache Hashtable and lock on it, so each asset that loads successfully is created once
 * and then reused.
 */
package com.torbezo.webrazzi.engines;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TextEngine {
	 private static final String TAG = "TextEngine";
	    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
	
	
    public static String generateCacheTitle(String title)
    {
    	String newTitle="";
    	boolean isStart=false;
    	// Scans backwards and stops at the last '/'. Characters are collected only after the first
    	// '.' seen from the right, so the last extension is dropped. Example: "img/Photo.JPG"
    	// gives "photo"; a name with no dot gives an empty string.
    	for(int i=title.length()-1;i>=0;i--)
    	{
    		if(title.charAt(i)!='/')
    		{
    			if(isStart)
    			{
    			newTitle+=title.charAt(i);
    			}
    			if(title.charAt(i)=='.')
    			{
    				isStart=true;
    			}
    		}else{
    			break;
    		}
    	}
    	newTitle=newTitle.toLowerCase();
    	StringBuffer newBuffer=new StringBuffer(newTitle);
    	return newBuffer.reverse().toString();
    }

    /**
     * Get the Typeface for a given asset. Typeface objects are cached by
     * asset path.
     * 
     * @param c
     *            The application's context.
     * @param assetPath
     *            The name of the asset to get.
     * 
     * @return The {@link Typeface} object, or null if it could not be created.
     */
    public static Typeface createTypeface(Context c, String assetPath) {
        synchronized (cache) {
            // A failed load is not cached, so the next call with the same path tries again and
            // returns null again if it still fails.
            if (!cache.containsKey(assetPath)) {
                try {
                    final Typeface t = Typeface.createFromAsset(c.getAssets(),
                            assetPath);
                    cache.put(assetPath, t);
                } catch (final Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath
                            + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
    
    public static Typeface createTypeface(Context c) {
        synchronized (cache) {
        	
        	// Works like the overload above, with the asset path fixed to the bundled light font.
        	final String assetPath="fonts/roboto_light.ttf";
            if (!cache.containsKey(assetPath)) {
                try {
                    final Typeface t = Typeface.createFromAsset(c.getAssets(),
                            assetPath);
                    cache.put(assetPath, t);
                } catch (final Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath
                            + "' because " + e.getMessage());
                    return null;
                }
            }
            
            return cache.get(assetPath);
        }
    }
    
    public static String parseOrder(int order)
    {
    	// Expects yyyymmdd as an int; a seven-digit value is treated as missing its leading zero.
    	// Example: 20140307 gives "07.03.2014". Values shorter than seven digits come back
    	// unchanged.
    	String orderText=order+"";
    	if(orderText.length()==7)
    		orderText="0"+orderText;
    	if(orderText.length()>7)
    		orderText=orderText.substring(6,8)+"."+orderText.substring(4,6)+"."+orderText.substring(0,4);
    	
    	return orderText;
    	    }

	public static String parseOrderWithMounth(int order)
	{
		String orderText=order+"";
    	if(orderText.length()==7)
    		orderText="0"+orderText;
    	if(orderText.length()>7){
    		String mounthText="";
    		// Digits 4–5 give the month number, which picks a Turkish month name; any value
    		// outside 1–12 falls back to the January name. Example: 20140307 gives "07 Mart 2014".
    		switch (Integer.parseInt(orderText.substring(4,6))) {
			case 1:
				mounthText="Ocak";
				break;
			case 2:
				mounthText="\ufffd\ufffdubat";
				break;
			case 3:
				mounthText="Mart";
				break;
			case 4:
				mounthText="Nisan";
				break;
			case 5:
				mounthText="May\ufffd\ufffds";
				break;
			case 6:
				mounthText="Haziran";
				break;
			case 7:
				mounthText="Temmuz";
				break;
			case 8:
				mounthText="A\ufffd\ufffdustos";
				break;
			case 9:
				mounthText="Eyl\ufffd\ufffdl";
				break;
			case 10:
				mounthText="Ekim";
				break;
			case 11:
				mounthText="Kas\ufffd\ufffdm";
				break;
			case 12:
				mounthText="Aral\ufffd\ufffdk";
				break;
			default:
				mounthText="Ocak";
				break;
			}
    		orderText=orderText.substring(6,8)+" "+mounthText+" "+orderText.substring(0,4);
    	}
    	
    	return orderText;
	}
}
