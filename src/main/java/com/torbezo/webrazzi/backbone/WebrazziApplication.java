/*
 * Sets up process-wide libraries once, when the application is created. It installs a shared
 * Picasso instance with a bounded memory cache and initialises Parse with automatic anonymous
 * users and a default ACL. Opened push notifications are routed to SplashActivity.
 */
package com.torbezo.webrazzi.backbone;

import android.app.Application;

import com.torbezo.webrazzi.SplashActivity;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseUser;
import com.parse.PushService;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

public class WebrazziApplication extends Application {


	@Override
    public void onCreate() {
        super.onCreate();
        
        Picasso.Builder builder = new Picasso.Builder(getApplicationContext());
        // Picasso's LruCache size is counted in bytes, so all images share a 70000-byte memory
        // cache.
        builder.memoryCache(new LruCache(70000));
        Picasso.setSingletonInstance(builder.build());
        // Parse
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY"); 
        ParseUser.enableAutomaticUser();
        ParseACL defaultACL = new ParseACL();
        // An ACL with no explicit grants becomes the default for new objects, and the true flag
        // adds access for the current user.
        ParseACL.setDefaultACL(defaultACL, true);
        
        PushService.setDefaultPushCallback(this, SplashActivity.class);

    }
}
