/*
 * Builds a vertical panel of promotional items: a title header, then item cards two per row on
 * wide screens or one per row on narrow ones, then a last row for an odd leftover item. Each card
 * registers its image view under the item key. The constructor then starts a PromoImageLoader
 * thread, which fills drawables and pendingKeys under this view's lock and posts refreshTask. Its
 * PromoRefresher calls applyNextImage on the UI thread to set one image per post.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.PromoItem;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromoListView extends LinearLayout 
{	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, which is
	 * normally the UI thread.
	 */
	final Handler uiHandler = new Handler();
	/**
	 * The loader checks this between keys; it is volatile so a write from another thread is seen
	 * without locking.
	 */
	volatile boolean cancelled=false;
	final Runnable refreshTask = new PromoRefresher(this);
	
	HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
	HashMap<String, Drawable> drawables = new HashMap<String, Drawable>();
	/**
	 * A FIFO of keys whose drawables are ready but not yet applied; it is guarded by this view's
	 * monitor, like drawables.
	 */
	List<String> pendingKeys=new ArrayList<String>();
	
	public PromoListView(Context context, List<PromoItem> promoItems, String tuneUp) {
		super(context);			
		this.setOrientation(LinearLayout.VERTICAL);			
		
		createView(context, promoItems, tuneUp);		
			
		// This must run after createView so that the loader thread iterates a fully registered
		// imageViews map.
		startImageLoading();				
	}	

	private RelativeLayout createPromoView(Context context, PromoItem promoItem) {	
	
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.promotional_item_layout, null);
		// The card id is 1000 plus the item id, so item 7 gets id 1007; the long sum is truncated
		// to int.
		rl.setId((int) (1000L + promoItem.getId())); 
		rl.setTag(promoItem);
		// In tutorial mode the card ignores clicks; otherwise clicks go to the Context, which must
		// implement OnClickListener or the cast throws ClassCastException.
		if (!ActivityRefs.tutorialMode)
		     rl.setOnClickListener((OnClickListener) context);
		else rl.setOnClickListener(null);
		
		TextView txtPoints = (TextView) rl.findViewById(R.id.txtPoints);
		TextView txtPointsLabel = (TextView) rl.findViewById(R.id.lblPoints);
		TextView txtAttack = (TextView) rl.findViewById(R.id.txtAttack);
		TextView txtDefence = (TextView) rl.findViewById(R.id.txtDefence);
		TextView txtPromoName = (TextView) rl.findViewById(R.id.txtPromoName);
		TextView txtPromoItemName = (TextView) rl.findViewById(R.id.txtPromoItemName);
		TextView txtPromoItemMessage = (TextView) rl.findViewById(R.id.txtPromoItemMessage);
		
        
		// items of type 10 show a name and message instead of attack and defence
		if (promoItem.getType() == 10)
		{	LinearLayout llAttack = (LinearLayout) rl.findViewById(R.id.AttackStrength);
			llAttack.setVisibility(View.GONE);
			LinearLayout llDefence = (LinearLayout) rl.findViewById(R.id.DefenceStrength);
			llDefence.setVisibility(View.GONE);
			
			LinearLayout llNameMessage = (LinearLayout) rl.findViewById(R.id.llNameMessage);		
			llNameMessage.setVisibility(View.VISIBLE);
			
			txtPromoName.setVisibility(View.GONE);			
			txtPromoItemName.setText("" + promoItem.getQuantity() + " " + promoItem.getName());
					
			// Each "PLUS " becomes "+", so "PLUS 5 energy" is shown as "+5 energy".
			String message = promoItem.getMessage().replace("PLUS ", "+");			
			txtPromoItemMessage.setText(""+message);
			
			txtPoints.setText(""+promoItem.getPoints());
		}
		else

		{   txtPoints.setText(""+promoItem.getPoints());		
  		    txtAttack.setText(""+promoItem.getAttack());		
		    txtDefence.setText(""+promoItem.getDefence());
		    txtPromoName.setText(promoItem.getName());		
		}        
        
		ImageView imageView = (ImageView) rl.findViewById(R.id.imgPromoItem);
		// The string key is used by the loader both as the load argument and as the lookup key in
		// applyNextImage; a duplicate key keeps only the last card's image view.
		imageViews.put(promoItem.getKey()+"", imageView);	
		
		return rl;  
	}	
	
	private void startImageLoading() 
	{	new PromoImageLoader(this).start();
	}
	
	private void createView(Context context, List<PromoItem> promoItems, String tuneUp) 
	{		
		LinearLayout promoHeader = new LinearLayout(context);		
		promoHeader.setBackgroundResource(R.drawable.subheading_bg);
		promoHeader.setGravity(Gravity.CENTER_VERTICAL);
		promoHeader.setPadding(25, 0, 0, 0);
		TextView title = new TextView(context);
		title.setText(tuneUp);
		title.setTypeface(Fonts.heading);
		title.setTextSize(13);
		title.setTextColor(Color.BLACK);
		promoHeader.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams promoHeaderParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		promoHeaderParams.setMargins(0,0,0,5);
		addView(promoHeader, promoHeaderParams);
		
		int count = 0;
		
		// Full pairs come first: for 5 items, size/2 is 2, so this loop places items 0 to 3 and
		// leaves count at 4 for the remainder block.
		for (int i = 0; i < (promoItems.size()/2); i++) {	
			LinearLayout linearLayout = new LinearLayout(context);
			for (int j=0;j<2;j++)
			{
				RelativeLayout view =	createPromoView(context,promoItems.get(count));
				LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(		
						AppUtils.dpToPixels(260, context), AppUtils.dpToPixels(50, context));
				viewLayout.setMargins(0, 0, 5, 0);
				linearLayout.addView(view, viewLayout);					
										      		
				count++;
				
				// Below 530dp of screen width each card becomes its own row, and a fresh layout is
				// made for the next card; on wider screens the pair shares one row, which is added
				// after the inner loop.
				if (ScreenSize.screenWidth<AppUtils.dpToPixels(530, context)){
					LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				    linearLayoutParams.setMargins(0, 5, 0, 0);
				    addView(linearLayout, linearLayoutParams);	
			    	linearLayout = new LinearLayout(context);	
		    	}									
			}
			
			if (ScreenSize.screenWidth>=AppUtils.dpToPixels(530, context)) {
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			    linearLayoutParams.setMargins(0, 5, 0, 0);
			    addView(linearLayout, linearLayoutParams);
			}
		}
		// size % 2 is 0 or 1, so this adds at most one row, holding the last item.
		if (promoItems.size() % 2 > 0) {
			LinearLayout linearLayout = new LinearLayout(context);
			for (int k = 1; k <= (promoItems.size() % 2); k++) {
				RelativeLayout view = createPromoView(context, promoItems.get(count));
				LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
						AppUtils.dpToPixels(260, context), AppUtils.dpToPixels(50, context));
				linearLayout.addView(view, viewLayoutParams);
			
				count++;
			}
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    linearLayoutParams.setMargins(0, 2, 0, 0);
		    addView(linearLayout, linearLayoutParams);
		}
	}	
	
	/**
	 * Runs on the UI thread through PromoRefresher and applies at most one pending key per call,
	 * which matches the one post the loader makes per key. It locks the same monitor the loader
	 * holds while writing.
	 */
	final synchronized void applyNextImage()
	{		
	   String key="";
	   
	   if (pendingKeys.size()>0) 
	   {	key = pendingKeys.get(0);
	   		pendingKeys.remove(0);
	   }	   
	   if (!key.equals("")) 
	   {				
			ImageView imageView = imageViews.get(key);
			Drawable bm=drawables.get(key);
			// A key whose drawable came back null, or which has no registered view, is dropped
			// without any change.
			if (bm!=null && imageView!=null) 
			{	try 
				{	imageView.setBackgroundDrawable(bm);				
				}catch (Exception ex) 
				{	Log.w(this.getClass().getSimpleName(), ex.getMessage());
				}
				imageView.forceLayout();
				postInvalidate();
				refreshDrawableState();
			}	
	   }	   
	}
}
