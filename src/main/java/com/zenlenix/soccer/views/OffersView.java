/*
 * Builds a vertical list of offer rows, each made of a top strip, a middle block and a bottom
 * strip. The middle block holds an icon, the name, the description and an avail button. Each row
 * registers its icon under the offer's id. Once all rows exist, a loader thread fetches a drawable
 * per key, queues the key under this view's monitor and posts an updater that calls applyNextImage
 * on the handler's thread.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.OfferItem;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.zenlenix.football.worldcup2014.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OffersView extends LinearLayout {

	/**
	 * Bound to the constructing thread's looper; construct the view on the UI thread.
	 */
	final Handler handler = new Handler();
	
	final Runnable imageUpdater = new OffersImageUpdater(this);
	
	HashMap<String, Drawable> drawables = new HashMap<String, Drawable>();
	/**
	 * Keyed by the offer id as a string. If an id appears twice, only the later row's icon is
	 * kept, so the earlier icon stays on the loading placeholder.
	 */
	HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
	List<String> pendingKeys = new ArrayList<String>();

	public OffersView(Context context, List<OfferItem> rows) {
		super(context);
		
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOrientation(VERTICAL);
		
		// Each row is a fixed 455 px wide with 5 px below it.
		for(int i = 0; i < rows.size(); i++){
			LinearLayout viewRow = createOfferRow(context, rows.get(i));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(455, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 5);
			this.addView(viewRow, params);
		}
		
		// Started after every row is added so imageViews is complete before the loader iterates
		// its keys.
		loadImages();
	}
	
	private LinearLayout createOfferRow(Context context, OfferItem offer) {
		LinearLayout offerRow = new LinearLayout(context);
		offerRow.setOrientation(LinearLayout.VERTICAL);
		
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.row_bg_top);
		offerRow.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		RelativeLayout viewRow = new RelativeLayout(context);
		viewRow.setBackgroundResource(R.drawable.row_bg_middle);
		
		imageView = new ImageView(context);
		// IDs 501, 502 and 1400 repeat in every row; relative rules are resolved only among one
		// RelativeLayout's children, so the repeats do not collide.
		imageView.setId(501);
		imageView.setBackgroundResource(R.drawable.loading_offers);
		imageViews.put(""+offer.getId(), imageView);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(48, 48);
		layoutParams.setMargins(6, 0, 0, 0);
		viewRow.addView(imageView, layoutParams);
		
		Button btnAvail = new Button(context);
		btnAvail.setId(1400);
		btnAvail.setBackgroundResource(R.drawable.avail_button);
		btnAvail.setTag(offer);
		// The context must implement View.OnClickListener; the clicked offer is in the button's
		// tag.
		btnAvail.setOnClickListener((OnClickListener) context);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 25);
		buttonParams.setMargins(0, 0, 10, 0);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		viewRow.addView(btnAvail, buttonParams);
		
		TextView textView = new TextView(context);
		textView.setId(502);
		textView.setText(offer.getName());
		textView.setTypeface(Fonts.regular);
		textView.setTextColor(Color.rgb(177, 212, 61));
		textView.setTextSize(13);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.setMargins(5, 3, 5, 10);
		// The name sits between the icon and the button, so long names wrap instead of running
		// under the button.
		textParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		textParams.addRule(RelativeLayout.LEFT_OF, btnAvail.getId());
		viewRow.addView(textView, textParams);
		
		TextView descriptionView = new TextView(context);
		descriptionView.setText(offer.getDescription());
		descriptionView.setTypeface(Fonts.regular);
		descriptionView.setTextColor(Color.WHITE);
		descriptionView.setTextSize(11);
		textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.setMargins(5, 0, 12, 0);
		textParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		textParams.addRule(RelativeLayout.BELOW, textView.getId());
		viewRow.addView(descriptionView, textParams);
		
		offerRow.addView(viewRow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.row_bg_bottom);
		offerRow.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		return offerRow;		
	}
	
	private void loadImages() {
		new OffersImageLoader(this).start();
	}
	
	synchronized final void applyNextImage() {
		String key = "";
		// Takes the oldest key under the same monitor the loader holds while appending.
		if(pendingKeys.size() > 0) {
			key = pendingKeys.get(0);
			pendingKeys.remove(0);
		}
		
		if(!key.equals("")) {
			ImageView view = imageViews.get(key);
			Drawable drawable = drawables.get(key);
			
			// If no icon is registered for the key or the load gave null, the key is still
			// consumed and the placeholder stays.
			if(drawable != null && view != null) {
				try{ 
					view.setBackgroundDrawable(drawable);
					
				}catch(Exception e){Log.w(this.getClass().getSimpleName(), e.getMessage());}
				
				view.forceLayout();
				this.postInvalidate();
				this.refreshDrawableState();
			}
		}
	}
}
