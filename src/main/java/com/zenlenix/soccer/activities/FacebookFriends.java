/*
 * An activity that offers a close button and lets the player send an app request to a friend. On
 * create it registers itself in ActivityRefs and starts a FriendsRefreshThread if
 * GameState.friendList is set; otherwise it shows a message dialog. Tapping a view tagged with a
 * Friend opens the session's "apprequests" dialog addressed to that friend, carrying the gang's
 * friend code. onClick ignores any click that comes within 600 ms of the last accepted one.
 */
package com.zenlenix.soccer.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.geniteam.roleplayinggame.model.Friend;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.RPGSApplication;
import com.zenlenix.soccer.ui.LayoutProvider;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.views.FriendInviteLayout;

public class FacebookFriends extends RPGParentActivity implements View.OnClickListener { 

    private boolean isRunning = false;
    private boolean isStopped = false;
    private Thread loaderThread = null;
    /**
     * Time in ms of the last accepted click, used by onClick to drop taps that come too quickly.
     */
    private long lastClickTime = 0;
    
    
    /**
     * Activity fields are initialised on the main thread, so this handler posts to the main
     * looper.
     */
    final Handler uiHandler = new Handler();
    final Runnable refreshRunnable = new FriendsListLoader(this);
        
    FriendInviteLayout friendsAdapter;
    
    
    /**
     * Each call starts a separate thread; onCreate calls it once.
     */
    final void loadFriends()
    {
        new FriendsRefreshThread(this).start();
    }
            
    
    
	Friend selectedFriend;
	@Override
	public void onClick(View view)
	{
        // With the last click at 1000 ms, a tap at 1500 is dropped because 1500 < 1600, while a
        // tap at 1600 is accepted.
        if (System.currentTimeMillis() < lastClickTime + 600) return;   
        lastClickTime = System.currentTimeMillis();
        if(view.getId() == R.id.imageViewClose)
        {
            this.finish();
        }
        else 
        {
            // Every view other than the close button is expected to carry its Friend as the tag;
            // an untagged view opens no dialog.
            selectedFriend = (Friend) view.getTag();
            if(selectedFriend == null) 
                return;
            try
            {
                Bundle params = new Bundle();
                params.putString("message", "Learn how to make your android apps social");
                // Builds the JSON text {"friend_code":"<code>"} by concatenation.
                params.putString("data", "{\"friend_code\":\"" + GameState.gang.getFriendCode() + "\"}");
                        
                params.putString("to", selectedFriend.getId() + "");
                // Any exception while building or showing the dialog is swallowed, so a failed
                // request gives the player no message.
                RPGSApplication.facebookSession.dialog(this, "apprequests", params, new FacebookRequestListener(this));
            }            
            catch(Exception e){}
        }
	}
		
	/**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {    	
		Log.i("dalvikvm", "FacebookFriends.java");
		System.gc();
    	try{
	        super.onCreate(savedInstanceState);
	        setContentView(LayoutProvider.getInstance().getFacebookFriendsLayout());
	        // Stores this instance in a static field so that other screens can reach it.
	        ActivityRefs.facebookFriends = FacebookFriends.this;
          
	        findViewById(R.id.imageViewClose).setOnClickListener(this);
           
           // Without a friend list, nothing is loaded and only the message dialog is shown.
           if (GameState.friendList != null) 
           {
              try{   
                    loadFriends();
              } catch ( Throwable tr ) {}  
          }
          else
          {
              AppUtils.showMessageDialog(this, "Could't load friends.");
          }
    	} catch (Exception e) {}
    }
}
