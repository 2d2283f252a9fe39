/*
 * Shows one gallery item for each GameState feature: placeholder images are made at construction,
 * then a background thread loads each feature's image by name and hands it to the UI thread
 * through a Handler, which swaps it into the matching ImageView. The views, drawables and names
 * lists are shared by index with the loader, the refresh task and the selection listener. The
 * constructor must run first, and initArrows needs the activity's layout in place because it looks
 * up the arrows and the Gallery by id.
 */
package com.zenlenix.soccer.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.geniteam.roleplayinggame.model.Feature;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;

import java.util.ArrayList;
import java.util.List;

public class FeatureGallery {

	Context context;
	GalleryAdapter adapter;

	List<ImageView> views;
	/**
	 * Filled by the loader in the same order as views and names, so index i in all three lists
	 * refers to one feature.
	 */
	public List<Drawable> drawables;
	List<String> names;
	List<Feature> items;

	public int position = 0;

	/**
	 * Created on the constructing thread, so posted refresh tasks run on that thread's looper,
	 * which must be the UI thread for view updates.
	 */
	final Handler handler = new Handler();
	/**
	 * Index of the most recently loaded drawable; the loader sets it just before posting
	 * refreshTask.
	 */
	int currentIndex = 0;

	ImageView leftArrow;
	ImageView rightArrow;
	final Runnable refreshTask = new GalleryRefreshRunnable(this);
	private Gallery gallery;

	public FeatureGallery(Context context) {		
		this.context = context;

		views = new ArrayList<ImageView>();		
		drawables = new ArrayList<Drawable>();
		names = new ArrayList<String>();
		items = GameState.features;
		loadViews();		
	}

	final void highlightSelected(int position) {
		{
			int count = gallery.getChildCount();

			for(int loop=0;loop<count;loop++)
			{		
				ImageView image = (ImageView) gallery.getChildAt(loop);								
				// Every visible child is washed with a translucent white filter, then the selected
				// one has its filter cleared, so only it shows at full color.
				image.setColorFilter(Color.parseColor("#90ffffff"));				
			}

			ImageView selected = (ImageView) gallery.getSelectedView();	
			selected.setColorFilter(0);
		}
	}

	private void loadViews() {
		try
		{
			// With no features the gallery's enclosing layout is hidden instead; any exception
			// here is swallowed, keeping whatever views were built so far.
			if(items != null && items.size() > 0) {
				for(int loop=0;loop<items.size();loop++) {

					ImageView view = new ImageView(context);
					view.setImageDrawable(context.getResources().getDrawable(R.drawable.feature));
					Bitmap bm = ((BitmapDrawable)view.getDrawable()).getBitmap();
					// On screen widths of 320 or less the placeholder is rescaled to 190 by 60 dp;
					// loaded images get the same treatment in refreshCurrentImage.
					if(ScreenSize.screenWidth <= 320)
						view.setImageDrawable(new BitmapDrawable(Bitmap.createScaledBitmap(bm, AppUtils.dpToPixels(190, context), AppUtils.dpToPixels(60, context), true)));
					views.add(view);
					names.add(items.get(loop).getName());
				}
			}else {
				((Activity)context).findViewById(R.id.gallery_relative_layout).setVisibility(View.GONE);
			}
		}catch(Exception ex) {

		}
	}


	private void startLoader() {
		GalleryImageLoader loader = new GalleryImageLoader(this);
		loader.start();		
	}

	/**
	 * Runs on the UI thread through refreshTask and reads the slot that currentIndex points at; a
	 * null drawable or view, or an out-of-range index, ends it quietly because every exception is
	 * swallowed.
	 */
	final synchronized void refreshCurrentImage() {		
		try
		{
			ImageView view = views.get(currentIndex);
			Drawable drawable = drawables.get(currentIndex);

			if(drawable != null) {
				if(view != null) {
					try
					{
						Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
						// Marking the bitmap as medium density makes Android scale it as a 160 dpi
						// image when drawing.
						bitmap.setDensity(DisplayMetrics.DENSITY_MEDIUM);
						if(ScreenSize.screenWidth <= 320)
							view.setImageDrawable(new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, AppUtils.dpToPixels(190, context), AppUtils.dpToPixels(60, context), true)));
						else 
							view.setImageBitmap(bitmap);
					}catch(Exception e) {
					}
					view.forceLayout();
					view.postInvalidate();
					view.refreshDrawableState();
				}
			}
		}catch(Exception e) {
		}
	}

	public void initArrows() {

		leftArrow = (ImageView) ((Activity)context).findViewById(R.id.left_arrow_imageview);

		rightArrow = (ImageView) ((Activity)context).findViewById(R.id.right_arrow_imageview);

		// The loader starts before setupGallery, so refreshes can reach the ImageViews before they
		// are placed in the Gallery.
		startLoader();		

		setupGallery();

	}

	void setupGallery() {		
		gallery = (Gallery) ((Activity)context).findViewById(R.id.gallery);		
		gallery.setOnItemSelectedListener(new GallerySelectionListener(this));
		adapter = new GalleryAdapter((Activity)context,views);
		gallery.setAdapter(adapter);

		try
		{
			// With more than two items the middle one is preselected: five items give index 5 / 2
			// = 2; with one or two items the selection stays at 0.
			if(views.size() > 2) {
				int index = views.size() / 2;
				gallery.setSelection(index);
			}
			
			// A single item has nowhere to scroll, so both arrows are hidden.
			if(views.size() == 1) {
				rightArrow.setVisibility(View.GONE);
				leftArrow.setVisibility(View.GONE);
			}
		}catch(Exception e) {
		}

		// Outside tutorial mode the feature list rides on the Gallery's tag and item clicks go to
		// the context, which must implement AdapterView.OnItemClickListener.
		if(!ActivityRefs.tutorialMode) {
			gallery.setTag(items);
			gallery.setOnItemClickListener((AdapterView.OnItemClickListener) context);
		}		
		
		ImageView view = new ImageView(context);
		view.setImageDrawable(context.getResources().getDrawable(R.drawable.feature));
		double width = view.getDrawable().getIntrinsicWidth();
		double height = view.getDrawable().getIntrinsicHeight();		
		// The Gallery's width becomes twice the placeholder drawable's intrinsic width, e.g. 200
		// for a drawable 100 pixels wide.
		gallery.getLayoutParams().width = (int) (width * 2);
	}

}
