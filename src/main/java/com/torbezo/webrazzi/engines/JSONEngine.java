/*
 * Turns JSON response text into model objects: a list of posts from a top-level "posts" array, and
 * share counts from a "data" object. Parse failures are printed and swallowed rather than thrown,
 * so callers get an empty or partial list, or null, instead of an exception.
 */
package com.torbezo.webrazzi.engines;

import com.torbezo.webrazzi.models.PostDataModel;
import com.torbezo.webrazzi.models.ShareDataModel;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONEngine {
		
	
	public static ArrayList<PostDataModel> serializePosts(String jsonPosts)
	{
		ArrayList<PostDataModel> posts=new ArrayList<PostDataModel>();
		JSONArray jArray = null;
		
		try {
			JSONObject jObject = new JSONObject(jsonPosts);
			// If the text is not an object or lacks "posts", jArray stays null and an empty list
			// is returned.
			jArray = jObject.getJSONArray("posts");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(jArray!=null)
		{
			
			for(int i=0;i<jArray.length();i++){
				// A post missing id, url, title, date or thumbnail is skipped on its own; the rest
				// of the array still parses.
				try {
					JSONObject postJson=jArray.getJSONObject(i);
					int id=postJson.getInt("id");
					String url=postJson.getString("url"); 
					String title=postJson.getString("title");
					String date=postJson.getString("date");
					String thumb=postJson.getString("thumbnail");
					boolean shortPost=false;
					// short_post is optional; when it is absent or not a boolean it stays false.
					try{
							 shortPost =postJson.getBoolean("short_post");
						}catch(JSONException jse){ }
					
					// posts in category 1692 are shown in the carousel
					boolean isCarausel=false;					
					// A missing categories array only leaves isCarausel false; the post is still
					// added.
					try{
							JSONArray jArrayCatecories=postJson.getJSONArray("categories");
							for(int j=0;j<jArrayCatecories.length();j++)
							{
								JSONObject postCat=jArrayCatecories.getJSONObject(j);
								
								if(postCat.getInt("id")==1692){
									isCarausel=true;
									break;
								}
							}
							
							
						}catch(JSONException jse){ 
							jse.printStackTrace();
						}
					
																
					// Only the title is HTML-unescaped, so "&amp;" becomes "&". url, date and
					// thumb are kept as received.
					posts.add(new PostDataModel(id, url, StringEscapeUtils.unescapeHtml4(title), date, thumb,shortPost,isCarausel));					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
			
		return posts;

	}

	
	public static ShareDataModel serializeShares(String jsondata)
	{
		ShareDataModel sd=null;
		
		// Null or empty input returns null without parsing. Each later stage leaves sd null on
		// failure, so if any one of the four counts is missing the whole result is null.
		if(jsondata != null && !jsondata.equalsIgnoreCase(""))
		{
			JSONObject jObject = null;
			JSONObject share_data = null;
			
			try {
				jObject = new JSONObject(jsondata);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if(jObject != null)
			{
				try{
					 share_data = jObject.getJSONObject("data");
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			
			if(share_data != null)
			{
				try{
					sd = new ShareDataModel(share_data.getInt("twitter"),
							 share_data.getInt("facebook"),
							 share_data.getInt("linkedin"),
							 share_data.getInt("googleplus")
							 );
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			 
		}
		
		return sd;
		
	}
	
}
