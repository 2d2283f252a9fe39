/*
 * Builds a vertical grid of friend boxes from GameState.friendList, each with a name and a button
 * whose label depends on gang and request state, then fetches their pictures in the background.
 * Rows are built first so imageViews holds every image key before FriendImageLoader walks it. The
 * loader fills drawableCache and pendingKeys under this object's lock and posts imageUpdater, and
 * showNextImage, synchronized on the same object, consumes one key per post on the UI thread.
 * Nothing is built when the friend list is null.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Friend;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendInviteLayout extends LinearLayout {
	Thread loaderThread;
	/**
	 * Bound to the looper of the thread that constructs the layout, so posted updates run there,
	 * which is the UI thread when the layout is built on it.
	 */
	final Handler handler = new Handler();
	/**
	 * Position in the friend list, shared by the full-row and last-row loops; it advances even
	 * when a box fails to build, so later boxes keep their place.
	 */
	private int friendIndex = 0;
	final Runnable imageUpdater = new FriendImageUpdater(this);

	HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();

	/**
	 * Keyed by the friend's image key as a string; friends sharing a key share one entry, and only
	 * the later view gets the picture.
	 */
	HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
	List<String> pendingKeys = new ArrayList<String>();

	public FriendInviteLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		if(GameState.friendList != null)
		{
			addFriendRows(context, GameState.friendList);
			// Started only after every row exists, so the loader sees the full key set.
			startLoader();
		}
	}
	
	private RelativeLayout createFriendView(Context context, Friend friend) {

		RelativeLayout layout = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.facebook_friends_box_layout, null, false);

		ImageView imgFriend = (ImageView) layout.findViewById(R.id.imgfriend);
		imageViews.put(friend.getImageKey() + "", imgFriend);
		TextView txtFriendName = (TextView) layout.findViewById(R.id.txtFriendName);
		txtFriendName.setText(friend.getName());
		Button btnInvite = (Button) layout.findViewById(R.id.btninvite);
		if(friend.isGangMember()) {
			btnInvite.setText("Already Gang Member");
			btnInvite.setTextColor(Color.parseColor("#228b22"));
		}
		else {
			if(friend.isRequestSent()) {
				btnInvite.setText("Request Sent");
				btnInvite.setTextColor(Color.parseColor("#228b22"));
			}
			else {
				btnInvite.setText("Invite");
				// Only invite boxes are clickable; the id is the friend id plus 1000, the tag
				// carries the Friend, and the context must implement View.OnClickListener for the
				// cast to succeed.
				layout.setId((int) friend.getId() + 1000);
				layout.setTag(friend);
				layout.setOnClickListener((OnClickListener) context);
			}
		}
		
		

		return layout;

	}

	private void startLoader()
	{
		loaderThread = new FriendImageLoader(this);
		loaderThread.start();
	}
	
	private void addFriendRows(Context context, List<Friend> friendList) {
		int itemWidth = AppUtils.dpToPixels(110, context);
		// Example: on a 720 px wide screen where 110 dp comes to 220 px, three boxes fit per row,
		// so seven friends give two full rows and a last row of one.
		int viewCountPerRow = ScreenSize.screenWidth / itemWidth;

		for (int j = 0; j < (friendList.size() / viewCountPerRow); j++) {

			LinearLayout layoutRow = new LinearLayout(context);
			for (int i = 0; i < viewCountPerRow; i++) {
				Friend friend = friendList.get(friendIndex);
					
					RelativeLayout box;
					// Any error while building or adding a box is swallowed, leaving that slot
					// empty in the row.
					try {
						box = createFriendView(context, friend);
				
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							AppUtils.dpToPixels(93, context), AppUtils
									.dpToPixels(162, context));
					params2.setMargins(AppUtils.dpToPixels(9, context), 0,
							AppUtils.dpToPixels(9, context), 0);
					layoutRow.addView(box, params2);
					} catch (Throwable t) {
							
					}

				friendIndex++;

			}

			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rowParams.setMargins(10, 5, 0, 10);

			addView(layoutRow, rowParams);
		}

		// The remainder of the division gets a shorter last row; friendIndex carries on from where
		// the full rows stopped.
		if ((friendList.size() % viewCountPerRow) > 0) {
			LinearLayout lastRow = new LinearLayout(context);
			for (int k = 0; k < (friendList.size() % viewCountPerRow); k++) {
				Friend friend = friendList.get(friendIndex);
				
				try{
				RelativeLayout box = createFriendView(context, friend);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						AppUtils.dpToPixels(93, context), AppUtils.dpToPixels(
								162, context));
				params2.setMargins(AppUtils.dpToPixels(9, context), 0,
						AppUtils.dpToPixels(9, context), 0);
				lastRow.addView(box, params2);
			} catch (Throwable t) {
					
			}
			friendIndex++;

			}

			LinearLayout.LayoutParams lastRowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lastRowParams.setMargins(10, 5, 0, 10);
			addView(lastRow, lastRowParams);
		}

	}

	final synchronized void showNextImage() {
		String key = "";
		if (pendingKeys.size() > 0) {
			key = pendingKeys.get(0);
			pendingKeys.remove(0);
		}
		// The key stays empty when nothing is pending, so a post with no queued key changes
		// nothing.
		if (key != null && key.equals("") == false) {
			ImageView imageView = imageViews.get(key);
			Drawable d = drawableCache.get(key);
			if (d != null) {
				if (imageView != null) {
					try {
						imageView.setBackgroundDrawable(d);
					} catch (Exception ex) {
						Log.w(this.getClass().getSimpleName(),ex.getMessage());
					}

					// The view is laid out again and the whole layout invalidated so the new
					// background shows at once.
					imageView.forceLayout();
					this.postInvalidate();
					this.refreshDrawableState();

				}
			}
		}

	}
}
