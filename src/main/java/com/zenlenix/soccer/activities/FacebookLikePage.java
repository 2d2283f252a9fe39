/*
 * Shows a web view with JavaScript enabled and loads the address held in
 * ActivityRefs.facebookLikeUrl when the activity is created.
 */
package com.zenlenix.soccer.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;

public class FacebookLikePage extends RPGParentActivity
{

	private WebView webView;
	 
	@Override
	 public void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.facebook_like_page);
		 webView = (WebView) findViewById(R.id.webview);
		 WebSettings webSettings = webView.getSettings();
		 // Scripts on the loaded page will not run unless this is set.
		 webSettings.setJavaScriptEnabled(true);
		 webView.loadUrl(ActivityRefs.facebookLikeUrl);
     }
	 
}
