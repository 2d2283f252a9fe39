/*
 * Builds the property screen as a vertical list: an income summary, then factory, undeveloped and
 * developed sections of cards in rows sized to the screen width, then an optional ad. Properties
 * come from GameState.properties and are split by type before any rows are built. Each card
 * registers its image view under the item key, and the constructor ends by starting a
 * PropertyImageLoader. That thread fills drawables and pendingKeys under this view's lock and
 * posts refreshTask, whose PropertyRefresher calls applyNextImage on the UI thread. cancelLoading
 * sets the flag the loader checks and empties the shared maps.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admob.android.ads.AdView;
import com.geniteam.roleplayinggame.api.AdConfig;
import com.geniteam.roleplayinggame.model.GameItem;
import com.geniteam.roleplayinggame.model.PropertyType;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PropertyListView extends LinearLayout
{

	/**
	 * splitProperties fills these from GameState.properties; an item of any other property type
	 * goes into no list.
	 */
	private List<GameItem> developed;
	private List<GameItem> factories;
	private List<GameItem> undeveloped;
	/**
	 * The index into the filtered list of the section being built; both row loops advance it, so
	 * it is reset to 0 before each addPropertyRows call.
	 */
	private int loadIndex;
	
	public PropertyListView(Context context)
	{
        super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		// splits properties into undeveloped, developed and factories
		splitProperties();
		
		// creates income statistics
		RelativeLayout incomeView = createIncomeStats(context);	
		LinearLayout.LayoutParams incomeViewLayoutParams;
		
		// get screen size
		int screenWidth=ScreenSize.screenWidth;
		
		// The raw pixel width is compared against 430 without a dp conversion: below it the
		// summary is 420dp wide, otherwise 458dp, and either way it is 65dp tall and centred.
		if (screenWidth<430){
			incomeViewLayoutParams = new LinearLayout.LayoutParams(
				AppUtils.dpToPixels(420, context),AppUtils.dpToPixels(65, context));
		}
		else{
			incomeViewLayoutParams = new LinearLayout.LayoutParams(
				AppUtils.dpToPixels(458, context),AppUtils.dpToPixels(65, context));
			}
		incomeViewLayoutParams.setMargins(0, 3, 0, 5);
		incomeViewLayoutParams.gravity=Gravity.CENTER_HORIZONTAL;		
		addView(incomeView, incomeViewLayoutParams);
		
		// displays factories
        if (!ActivityRefs.tutorialMode) addView(createHeader(context, "Factories Lots"), new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));		
		loadIndex=0;
		// In tutorial mode neither the factory header nor its rows are added, so the page goes
		// straight from the summary to the undeveloped section.
		if (!ActivityRefs.tutorialMode) addPropertyRows(context, factories);		

		// displays properties to be purchased
		addView(createHeader(context, "Undeveloped Lots"), new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));		
		loadIndex=0;
		addPropertyRows(context, undeveloped);	
		
		// displays purchased properties
		LinearLayout ll = createHeader(context, "Developed Places");
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llParams.setMargins(0, 3, 0, 0);
		addView(ll, llParams);
		loadIndex=0;
		addPropertyRows(context, developed);
		
		addAdView(context);
		
		// This comes last so that every card's image view is registered before the loader thread
		// iterates the map.
		startImageLoading();
	}	
	
	
	/**
	 * Creates the view of a single property item
	 * @param context
	 * @param property
	 */
	private LinearLayout createPropertyView(Context context,GameItem property)
	
	{			
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout layout=null; 

		// if property is factory type, set different layout
		if(property.getPropertyType()==PropertyType.FACTORIES)
		{	layout=(LinearLayout) inflater.inflate(R.layout.property_produce_weapon_layout,null);
			ImageView imageView = (ImageView) layout.findViewById(R.id.imgproperty);									
														
			// A loading placeholder shows until applyNextImage replaces the background with the
			// loaded drawable.
			imageView.setBackgroundResource(R.drawable.loading_properties);						
			imageViews.put(property.getKey()+"", imageView);
			TextView txtPropName = (TextView)layout.findViewById(R.id.txtPropertyName);			
			// Only these four exact names get a localized string; any other factory name keeps the
			// inflated layout's default text.
			if (property.getName().equals("Amour Factory")) 
				txtPropName.setText(context.getString(R.string.msg_armour_factory));			
			else if(property.getName().equals("Private Zoo")) 
				txtPropName.setText(context.getString(R.string.msg_private_zoo));			
			else if(property.getName().equals("Car Factory")) 
				txtPropName.setText(context.getString(R.string.msg_car_factory));			
			else if(property.getName().equals("Weapon Depot")) 
				txtPropName.setText(context.getString(R.string.msg_weapons_depot));		
		}
		else
		{	layout=(LinearLayout) inflater.inflate(R.layout.property_item_layout,null);
			
			// addPropertyRows passes only items that are active or owned, so an inactive item here
			// is an owned one, and it gets the dimmed background.
			if(property.isActive()==false)
			{
				layout.setBackgroundResource(R.drawable.weapons_bg_inactive);
			}
			else
				layout.setBackgroundResource(R.drawable.weapons_bg);
			
			if (ActivityRefs.tutorialMode)
			{	// shows animated arrow on the cheapest property to be bought
				// Starts above any expected price so that the first active undeveloped property
				// becomes the first candidate.
				double cheapProp=1000000000000000.00;
				GameItem itemProp = null;
				// For every card this scans all game properties, not just this section, for the
				// active undeveloped one with the lowest price; on a tie the earlier one wins
				// because the comparison is strict.
				for (int i=0;i<GameState.properties.size();i++) 
				{	if (GameState.properties.get(i).isActive())
					if (GameState.properties.get(i).getPrice()<cheapProp 
						&& GameState.properties.get(i).getPropertyType()== PropertyType.UNDEVELOPED)
					{	cheapProp=GameState.properties.get(i).getPrice();
						itemProp = GameState.properties.get(i);
					}	
				}	
				// This is reference equality, so the arrow appears only on the card built from
				// that same GameItem; if nothing qualifies, itemProp stays null and no card gets
				// the arrow.
				if (itemProp==property)
				{	Animation shakeLtoR = AnimationUtils.loadAnimation(context, R.anim.shake_right_left);					
					shakeLtoR.setDuration(10000);
					shakeLtoR.setRepeatCount(Animation.INFINITE);
					ImageView IMGArrow = (ImageView)layout.findViewById(R.id.ArrowBuyProperty);
					IMGArrow.setVisibility(View.VISIBLE);
					IMGArrow.setAlpha(ActivityRefs.arrowAlpha);
					IMGArrow.startAnimation(shakeLtoR);				
				}	
				// The flag is set whenever a tutorial-mode card is built, whether or not this card
				// got the arrow.
				ActivityRefs.arrowShown=true;
			}
			
			ImageView imageView = (ImageView) layout.findViewById(R.id.imgproperty);
			imageView.setBackgroundResource(R.drawable.loading_properties);			
			imageViews.put(property.getKey()+"", imageView);
			TextView txtPropName = (TextView)layout.findViewById(R.id.txtPropertyName);
			txtPropName.setText(property.getName());
			txtPropName.setTypeface(Fonts.regular);
			TextView lblIncome = (TextView)layout.findViewById(R.id.lblIncome);												
			lblIncome.setTypeface(Fonts.regular);

			TextView txtIncome = (TextView)layout.findViewById(R.id.txtIncome);
			txtIncome.setId(742);
			// A space is put before the dollar sign in the income, while the price below drops the
			// sign entirely.
			txtIncome.setText(TextFormatter.format(property.getIncome()).replace("$", " $"));
			txtIncome.setTypeface(Fonts.regular);

			TextView txtPrice = (TextView)layout.findViewById(R.id.txtPropertyPrice);
			// The price view id is 1500 plus the property id and the count view id is 500 plus it,
			// so property 12 gives ids 1512 and 512.
			txtPrice.setId((int)(1500L+property.getId()));
			txtPrice.setText(TextFormatter.format(property.getPrice()).replace("$", ""));	
			txtPrice.setTypeface(Fonts.regular);
			
			TextView lblCount = (TextView)layout.findViewById(R.id.lblCount);												
			lblCount.setTypeface(Fonts.regular);
			
			TextView txtCount = (TextView)layout.findViewById(R.id.txtCount);
			txtCount.setId((int)(500L+property.getId()));
			txtCount.setText(""+property.getCount());
			txtCount.setTypeface(Fonts.regular);
		}
		
		// Every card shares id 499 and carries its GameItem as the tag, so the click handler tells
		// properties apart by tag; the Context must implement OnClickListener.
		layout.setId(499);
		layout.setTag(property);
		layout.setOnClickListener((OnClickListener) context);
		
		return layout;
	}
	
	
	/**
	 * Creates a section header with the given title
	 * @param context
	 * @param title
	 */
	private LinearLayout createHeader(Context context, String title) 
	{
		// Uses the same styling as the PromoListView header: subheading background, 25px left
		// padding and black 13sp heading text.
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundResource(R.drawable.subheading_bg);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setPadding(25, 0, 0, 0);
		
		TextView tv = new TextView(context);
		tv.setText(title);
		tv.setTypeface(Fonts.heading);
		tv.setTextSize(13);
		tv.setTextColor(Color.BLACK);
		ll.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return ll;
	}
	
	
	/**
	 * Displays an ad at the bottom of the page
	 * @param context
	 */
	private void addAdView(Context context) {
		// The ad is added only when AppUtils.defaultValue is above the configured threshold; any
		// exception while creating or adding the AdView is swallowed and the page has no ad.
		if (AppUtils.defaultValue > AdConfig.getThreshold()) {
			try {
				AdView av = new AdView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 5, 0, 0);
				addView(av, lp);
			}
			catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Displays rows of property items (active or owned ones)
	 * @param context
	 * @param properties
	 */
	private void addPropertyRows(Context context, List<GameItem> properties) 
	 {
		 // Keeps only items that are active or already owned, meaning a count above 0.
		 List<GameItem> activeProperties=new ArrayList<GameItem>();
		 
		 for(int i=0;i<properties.size();i++)
		 {
			 GameItem item=properties.get(i);
	
			 if(item.isActive() || item.getCount()>0)
				activeProperties.add(properties.get(i));			 
		 }		 
		 
		 int itemColumn;
		 int screenWidth=ScreenSize.screenWidth;
		 int LayoutWidthInPixels=AppUtils.dpToPixels(110,context); 
		 // The column count is the screen width divided by 110dp in pixels, using integer
		 // division: 800px at density 1.5 gives 800/165 = 4. A screen narrower than 110dp gives 0
		 // columns, and the divisions below then throw ArithmeticException.
		 itemColumn=screenWidth/LayoutWidthInPixels;
		 
		 // Full rows come first: 10 items in 4 columns give 10/4 = 2 rows of 4, and the remainder
		 // block then adds a row of 2.
		 for (int i=0;i<(activeProperties.size()/itemColumn);i++)
		 {LinearLayout row = new LinearLayout(context);
			 for (int j=0;j<itemColumn;j++)
			 {View propView= createPropertyView(context, activeProperties.get(loadIndex));
			 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	     				AppUtils.dpToPixels(93, context), AppUtils.dpToPixels(162, context));
	     		// Each card is 93dp wide plus 9dp on each side, 111dp in all, which is 1dp more
	     		// than the 110dp used to count columns.
	     		layoutParams.setMargins(AppUtils.dpToPixels(9, context), 0, 
	     					AppUtils.dpToPixels(9, context), 0);
	     		row.addView(propView, layoutParams);
	     		loadIndex++;
	     		}
		 LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 linearLayoutParams.setMargins(10, 5, 0, 10);
		 addView(row, linearLayoutParams);
		 }
		 
		 
		 // The leftover items, fewer than itemColumn, go into one last shorter row.
		 if (activeProperties.size()%itemColumn>0)
		 {
			 LinearLayout row = new LinearLayout(context);
			 for (int i=0;i<activeProperties.size()%itemColumn;i++)
			 {
			 View propView=createPropertyView(context, activeProperties.get(loadIndex));
			 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	     				AppUtils.dpToPixels(93, context), AppUtils.dpToPixels(162, context));
	     		layoutParams.setMargins(AppUtils.dpToPixels(9, context), 0, 
	     					AppUtils.dpToPixels(9, context), 0);
	     		row.addView(propView, layoutParams);
	     		loadIndex++;
			 }
		 LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 linearLayoutParams.setMargins(10, 5, 0, 10);
		 addView(row, linearLayoutParams);
		 }
	}	
	
	/**	
	 * Creates income and stats headers
	 * @param context
	 */
	private RelativeLayout createIncomeStats(Context context) {
		
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout slipStatsView = (RelativeLayout)inflater.inflate(R.layout.income_stats_layout, null);
		
		TextView lblTotalIncome = (TextView)slipStatsView.findViewById(R.id.lblTotalIncome);												
		lblTotalIncome.setTypeface(Fonts.regular);
		
		TextView txtTotalIncome = (TextView)slipStatsView.findViewById(R.id.txtTotalIncome);

		// Ids 731, 732 and 733 go to the total income, cash flow and upkeep text.
		txtTotalIncome.setId(731);
		txtTotalIncome.setText(TextFormatter.format(GameState.gang.getTotalIncome()).replace("$", "$ "));
		txtTotalIncome.setTypeface(Fonts.heading);
		
		TextView lblCashFlow = (TextView)slipStatsView.findViewById(R.id.lblCashFlow);												
		lblCashFlow.setTypeface(Fonts.regular);
		
		TextView txtCashFlow = (TextView)slipStatsView.findViewById(R.id.txtCashFlow);
		
		txtCashFlow.setId(732);
		// Cash flow is total income minus total upkeep, so 500 income and 120 upkeep show 380,
		// with a space after the dollar sign.
		txtCashFlow.setText(TextFormatter.format(GameState.gang.getTotalIncome()-GameState.gang.getTotalUpkeep()).replace("$", "$ "));
		txtCashFlow.setTypeface(Fonts.heading);
		
		TextView lblTotalUpkeep = (TextView)slipStatsView.findViewById(R.id.lblTotalUpkeep);												
		lblTotalUpkeep.setTypeface(Fonts.regular);
		
		TextView txtTotalUpkeep = (TextView)slipStatsView.findViewById(R.id.txtTotalUpkeep);
		
		txtTotalUpkeep.setId(733);
		txtTotalUpkeep.setText(TextFormatter.format(GameState.gang.getTotalUpkeep()).replace("$", "$ "));
		txtTotalUpkeep.setTypeface(Fonts.heading);
		
		return slipStatsView;
	}
	
	
	/**
	 * Splits properties items (undeveloped, developed and factories)
	 */
	private void splitProperties() {
		// The lists are made fresh, so each call rebuilds the sections from the current
		// GameState.properties.
		undeveloped = new ArrayList<GameItem>();	
		developed = new ArrayList<GameItem>();
		factories = new ArrayList<GameItem>();
		
		for (int x=0; x<GameState.properties.size(); x++) {
			// Each property lands in at most one list; a type outside these three is dropped.
			if (GameState.properties.get(x).getPropertyType() == PropertyType.UNDEVELOPED) {				
				undeveloped.add(GameState.properties.get(x));
			}
			else if (GameState.properties.get(x).getPropertyType() == PropertyType.DEVELOPED) {
				developed.add(GameState.properties.get(x));			
			}
			else if (GameState.properties.get(x).getPropertyType() == PropertyType.FACTORIES) {
				factories.add(GameState.properties.get(x));			
			}
			
		}
	}	
	
	
	/**
	 * State shared with PropertyImageLoader: the thread reads cancelled between keys, and
	 * drawables and pendingKeys are guarded by this view's monitor.
	 */
	volatile boolean cancelled=false;
	final Runnable refreshTask = new PropertyRefresher(this);
	final Handler uiHandler = new Handler();
	HashMap<String, Drawable> drawables = new HashMap<String, Drawable>();
	HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();

	List<String> pendingKeys=new ArrayList<String>();

	
	private void startImageLoading() 
	{	new PropertyImageLoader(this).start();		
	}
	

	/**
	 * Applies one queued image per call on the UI thread, under the same monitor the loader locks;
	 * an empty queue or a null drawable leaves everything unchanged.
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
			if (bm!=null && imageView!=null) 
			{	try 
				{	imageView.setBackgroundDrawable(bm);				
				}catch(Exception ex)
				{	Log.w(this.getClass().getSimpleName(), ex.getMessage());
				}
				imageView.forceLayout();
				// Redraws this list so that the new background shows.
				postInvalidate();
				refreshDrawableState();
				
			}	
	   }	   
	}
	
	/**
	 * Sets the flag first so the loader stops at its next check, then empties the maps; a refresh
	 * posted after this finds no pending key and does nothing.
	 */
	public void cancelLoading()
	{	this.cancelled=true;
		imageViews.clear();
		pendingKeys.clear();
		drawables.clear();		
		System.gc();
	}	

}
