/*
 * Opens a web view on the address passed in the launching intent's "AppURL" extra; if inflating
 * the layout or reading the extras throws, it logs the error and finishes.
 */
package com.zenlenix.soccer.activities;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;

public class FeaturedAppWebView extends RPGParentActivity
{

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(LayoutProvider.getInstance().getFeaturedAppWebViewLayout());
			webView = (WebView) findViewById(R.id.FeaturedAppWebView1);
			// getExtras returns null when the intent has no extras, so the next line throws and
			// the catch runs.
			Bundle bd = getIntent().getExtras();
			webView.loadUrl(bd.getString("AppURL"));
		}
		catch (Exception e)
		{
		    Log.e(getString(R.string.tag_exception_oncreate), "ERROR IN FeaturedAppWebView: " + e.toString());
            // Without an address there is nothing to show, so the activity finishes.
            finish();
		}
	}
}
