/*
 * Static helpers used across screens: a blocking HTTP GET that returns the response body as one
 * string, and showing and dismissing a single loading dialog. They also cover Turkish
 * relative-time and month-name text, fragment transitions to post details and between lists, and
 * copying a file. The dialog helpers share the static dialogOpen flag: openLoadingDialog sets it,
 * and only setDialogOpen clears it. getJson does network I/O, so callers run it off the UI thread,
 * as the AsyncTasks in WTvListFragment do.
 */
package com.torbezo.webrazzi.utils;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.torbezo.webrazzi.MainActivity;
import com.torbezo.webrazzi.R;
import com.torbezo.webrazzi.backbone.WebrazziActivity;
import com.torbezo.webrazzi.engines.CategoryEngine;
import com.torbezo.webrazzi.fragments.LoadingDialogFragment;
import com.torbezo.webrazzi.fragments.MainListFragment;
import com.torbezo.webrazzi.fragments.SinglePost;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utils {
		/**
		 * One formatter instance shared by every caller, with the pattern year-month-day
		 * hour:minute:second.
		 */
		public static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		public static boolean dialogOpen=false;
		
		/**
		 * Builds a new client per call and shuts its connection manager down in finally. The
		 * result is an empty string when the status is not 200 or when the request throws, since
		 * the builder is then never written.
		 */
		public static String getJson(String url){
			// query string is left out of the log since it may carry an API key
			Log.w("Utils.getjson", "sending request ==>"+(url!=null&&url.indexOf('?')>=0?url.substring(0,url.indexOf('?')):url));
			StringBuilder builder = new StringBuilder();
	        HttpClient client = new DefaultHttpClient();
	        HttpGet httpGet = new HttpGet(url);
	        try {
	            HttpResponse response = client.execute(httpGet);
	            StatusLine statusLine = response.getStatusLine();
	            int statusCode = statusLine.getStatusCode();
	            if (statusCode == 200) {
	                HttpEntity entity = response.getEntity();
	                InputStream content = entity.getContent();
	                BufferedReader reader = new BufferedReader(new InputStreamReader(content,"UTF-8"));
	                String line;
	                while ((line = reader.readLine()) != null) {
	                    // readLine drops line breaks, so a multi-line body comes back joined on a
	                    // single line.
	                    builder.append(line);
	                }
	                reader.close();
	            } 
	        } catch (ClientProtocolException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            client.getConnectionManager().shutdown();
	        }
	        return builder.toString();
		}
		/**
		 * Shows the dialog only if no fragment is tagged "LoadingFragment" and the flag is false;
		 * the flag then stays true until setDialogOpen(false) is called.
		 */
		public static void openLoadingDialog(FragmentActivity activity){
			Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("LoadingFragment");
			if (prev == null && !dialogOpen) {
				LoadingDialogFragment loadingDialogFragment=LoadingDialogFragment.newInstance();
				FragmentTransaction ft = activity.getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(
								R.anim.loading_bottomtocenter,
								R.anim.loading_bottomtocenter);
				loadingDialogFragment.show(ft, "LoadingFragment");
				dialogOpen=true;
			}
		}
		/**
		 * Pixels equal dp times densityDpi/160, truncated toward zero: 10 dp at 240 dpi gives 15,
		 * and 1 dp at 120 dpi gives 0.75, which becomes 0.
		 */
		public static int convertDpToPixel(float dp, Resources res){
		    DisplayMetrics metrics = res.getDisplayMetrics();
		    float px = dp * (metrics.densityDpi / 160f);
		    return (int)px;
		}
		/**
		 * A null activity is ignored. Dismissing the dialog does not touch dialogOpen here.
		 */
		public static void closeLoadingDialog(FragmentActivity activity) {
			if(activity!=null){
				Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("LoadingFragment");
				if(prev!=null&&prev instanceof LoadingDialogFragment){
					((LoadingDialogFragment) prev).dismiss();
				}
			}
		}
		public static void setDialogOpen(boolean dialog_open) {
			Utils.dialogOpen=dialog_open;
		}

		/**
		 * Compares fields from year down to hour. The same hour gives minutes ago, the same day
		 * gives whole hours ago, any other day in the same year gives day, month name and year,
		 * and another year gives the fixed text. At 14:05, a time of 14:02 yields "3 dakika önce",
		 * and 11:50 yields "3 saat önce", since only the hour fields are subtracted.
		 */
		public static String getVisualTime(Calendar date){
			Calendar now=Calendar.getInstance();
			String year="geçen yıl";
			if(date.get(Calendar.YEAR)==now.get(Calendar.YEAR)){
				if(date.get(Calendar.MONTH)==now.get(Calendar.MONTH)){
					if(date.get(Calendar.DATE)==now.get(Calendar.DATE)){
						if(date.get(Calendar.HOUR_OF_DAY)==now.get(Calendar.HOUR_OF_DAY)){
							return (now.get(Calendar.MINUTE)-date.get(Calendar.MINUTE))+" dakika önce";
						}else{
							return (now.get(Calendar.HOUR_OF_DAY)-date.get(Calendar.HOUR_OF_DAY))+" saat önce";
						}
					}else{
						return date.get(Calendar.DATE)+" "+parseOrderWithMounth(date.get(Calendar.MONTH))+" "+date.get(Calendar.YEAR);
					}
				}
				return date.get(Calendar.DATE)+" "+parseOrderWithMounth(date.get(Calendar.MONTH))+" "+date.get(Calendar.YEAR);
			}else{
				return year;
			}
		}

		/**
		 * Calendar months are zero-based, hence order+1: 0 maps to the first month and 11 to the
		 * twelfth. Any value outside 0..11 falls back to the first month.
		 */
		public static String parseOrderWithMounth(int order) {
			String mounthText;
			switch(order+1){
			case 1:
				mounthText="Ocak";
				break;
			case 2:
				mounthText="Şubat";
				break;
			case 3:
				mounthText="Mart";
				break;
			case 4:
				mounthText="Nisan";
				break;
			case 5:
				mounthText="Mayıs";
				break;
			case 6:
				mounthText="Haziran";
				break;
			case 7:
				mounthText="Temmuz";
				break;
			case 8:
				mounthText="Ağustos";
				break;
			case 9:
				mounthText="Eylül";
				break;
			case 10:
				mounthText="Ekim";
				break;
			case 11:
				mounthText="Kasım";
				break;
			case 12:
				mounthText="Aralık";
				break;
				default:
					mounthText="Ocak";
					break;
			}
			return mounthText;
		}
		/**
		 * Same mapping and fallback as parseOrderWithMounth, with three-letter names.
		 */
		public static String parseOrderWithMounthShort(int order) {
			String mounthText;
			switch(order+1){
			case 1:
				mounthText="Oca";
				break;
			case 2:
				mounthText="Şub";
				break;
			case 3:
				mounthText="Mar";
				break;
			case 4:
				mounthText="Nis";
				break;
			case 5:
				mounthText="May";
				break;
			case 6:
				mounthText="Haz";
				break;
			case 7:
				mounthText="Tem";
				break;
			case 8:
				mounthText="Ağu";
				break;
			case 9:
				mounthText="Eyl";
				break;
			case 10:
				mounthText="Eki";
				break;
			case 11:
				mounthText="Kas";
				break;
			case 12:
				mounthText="Ara";
				break;


			default:
				mounthText="Oca";
				break;
			}
			return mounthText;
		}

		/**
		 * Replaces the container with a SinglePost for the URL. WebrazziTV and Search push a
		 * back-stack entry, named "wtv" and "search", so back returns to the list; other
		 * categories replace without one. Afterwards it switches MainActivity to the detail action
		 * bar and logs the post id and title as an analytics event. The activity must be a
		 * MainActivity, because of the cast.
		 */
		public static void openPostDetail(String title, String id,String url,
				WebrazziActivity activity, CategoryEngine.CategoryEnums category) {
			if(category==CategoryEngine.CategoryEnums.WebrazziTV)
			activity.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slideleft_anim, R.anim.slideleft_anim2)
				.replace(R.id.container, SinglePost.newInstance(url, category)).addToBackStack("wtv").commit();
			else if (category==CategoryEngine.CategoryEnums.Search){
				
				activity.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slideleft_anim, R.anim.slideleft_anim2)
				.replace(R.id.container, SinglePost.newInstance(url, category)).addToBackStack("search").commit();
			}
			else
				activity.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slideleft_anim, R.anim.slideleft_anim2)
				.replace(R.id.container, SinglePost.newInstance(url, category)).commit();
			((MainActivity)activity).setupDetailActionBar();
			Map<String,String> flurryparams = new HashMap<String, String>();
			flurryparams.put("Post ID",id);
			flurryparams.put("Post Title",title);
			activity.logFlurryEvent("Post Detail Open", flurryparams);
			
		}

		/**
		 * The caller passes a prepared transaction; this method only picks the animation, the
		 * delay and whether to push a back-stack entry. When leaving a SinglePost, or switching to
		 * a category other than Recent, the container fades from 1 to 0 and back over 1500 ms. The
		 * commit is posted 700 ms later, near the point where the container is fully transparent.
		 */
		public static void replaceFragments(final Fragment activeFragment,
				final Fragment destinationFragment, final FragmentTransaction transaction,
				final WebrazziActivity context, CategoryEngine.CategoryEnums category) {

			if (activeFragment instanceof SinglePost){
				View target=context.findViewById(R.id.container);
				// A MainListFragment destination is pushed onto the back stack; any other
				// destination is committed without an entry.
				if(destinationFragment instanceof MainListFragment){
					target.postDelayed(new Runnable() {
						public void run()
						{
							transaction.addToBackStack(null).commit();
						}
					}, 700);
				}else{
					target.postDelayed(new Runnable() {
						public void run()
						{
							transaction.commit();
						}
					}, 700);
				}
				ObjectAnimator.ofFloat(target, "alpha", 1.0F,0.0F,1.0F).setDuration(1500).start();
			}
			else if (destinationFragment instanceof SinglePost){
				transaction.setCustomAnimations(R.anim.slideleft_anim, R.anim.slideleft_anim2);
			}
			else if(category!= CategoryEngine.CategoryEnums.Recent){
				View target=context.findViewById(R.id.container);
				target.postDelayed(new Runnable() {
					public void run()
					{
						transaction.addToBackStack(null).commit();
					}
				}, 700);
				ObjectAnimator.ofFloat(target, "alpha", 1.0F,0.0F,1.0F).setDuration(1500).start();
			}
			else{
				View target=context.findViewById(R.id.container);
				target.postDelayed(new Runnable() {
					public void run()
					{
						
						transaction.commit();
					}
				}, 700);
				ObjectAnimator.ofFloat(target, "alpha", 1.0F,0.0F,1.0F).setDuration(1500).start();
			}
		}
		/**
		 * Transfers the whole source channel, from position 0, into the destination. The nested
		 * finally closes the destination channel even if closing the source throws.
		 */
		public static void copyFile(FileInputStream fromFile, FileOutputStream toFile) throws IOException {
		    FileChannel fromChannel = null;
		    FileChannel toChannel = null;
		    try {
		        fromChannel = fromFile.getChannel();
		        toChannel = toFile.getChannel();
		        fromChannel.transferTo(0, fromChannel.size(), toChannel);
		    } finally {
		        try {
		            if (fromChannel != null) {
		                fromChannel.close();
		            }
		        } finally {
		            if (toChannel != null) {
		                toChannel.close();
		            }
		        }
		    }
		}
		
		
}
