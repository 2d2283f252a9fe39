/*
 * Builds a vertical news feed with one inflated news_row per item, each given 5 dp margins on the
 * left, top and right. Items with a positive type get action buttons chosen by that type, while
 * other items show only a title and detail. Buttons carry fixed IDs and the item in their tag, and
 * they report clicks to the context, which must implement View.OnClickListener.
 */
package com.zenlenix.soccer.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.NewsItem;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;

import java.util.List;

public class NewsListView extends LinearLayout {

	public NewsListView(Context context, List<NewsItem> rows) {
		super(context);
		
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
		for(int i = 0; i < rows.size(); i++){
			// Any type above zero takes the action branch (7, for example, shows the view button);
			// zero or a negative type gives a plain row.
			if(rows.get(i).getType() > 0){
				int type = rows.get(i).getType();
				RelativeLayout viewRow = createActionNewsRow(context, rows.get(i), i, type);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(AppUtils.dpToPixels(5, context), AppUtils.dpToPixels(5, context), AppUtils.dpToPixels(5, context), 0);
				this.addView(viewRow, params);
			}
			else{
				RelativeLayout viewRow = createNewsRow(context, rows.get(i), i);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(AppUtils.dpToPixels(5, context), AppUtils.dpToPixels(5, context), AppUtils.dpToPixels(5, context), 0);
				this.addView(viewRow, params);
			}
		}
	}
	
	private RelativeLayout createNewsRow(Context context, NewsItem newsitem, int index) {		
		// Inflated without a parent, so the row uses the margins passed to addView in the
		// constructor.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.news_row, null);
		
		TextView txtTitle = (TextView)layout.findViewById(R.id.txtTitle);
		txtTitle.setText(newsitem.getTitle());
		txtTitle.setTypeface(Fonts.regular);
		txtTitle.setTextSize(13);
		txtTitle.setTextColor(Color.BLACK);
		
		TextView txtDetail = (TextView)layout.findViewById(R.id.txtDetail);
		txtDetail.setText(newsitem.getDetail());
		txtDetail.setTypeface(Fonts.regular);
		txtDetail.setTextSize(11);
		txtDetail.setTextColor(Color.BLACK);
				
		return layout;
		
	}
	
	/**
	 * Buttons are shown by type: punch for 3, 8 and 15; fight back for 3 and 8; hit list for 3, 6
	 * and 8; view for 7; shoutout for 10. Type 8 makes three buttons visible, while a type such as
	 * 12 makes none visible here.
	 */
	private RelativeLayout createActionNewsRow(Context context, NewsItem newsItem, int index, int actionType) {		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.news_row, null);
		
		Button button = (Button)layout.findViewById(R.id.btnPunch);
		button.refreshDrawableState();
	
		// Every row's buttons get the same IDs (8080, 2020, 3030, 5050, 7070), so the ID names the
		// action and the tag names the row's item.
		button.setId(8080);
		button.setTag(newsItem);
		button.setOnClickListener((OnClickListener) context);
		RelativeLayout.LayoutParams layoutPrams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		if(actionType == 3 || actionType == 8 || actionType == 15) {
			layoutPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			button.setVisibility(View.VISIBLE);
		}
		
		TextView txtTitle = (TextView)layout.findViewById(R.id.txtTitle);
		txtTitle.setText(newsItem.getTitle());
		txtTitle.setTypeface(Fonts.regular);
		txtTitle.setTextSize(13);
		txtTitle.setTextColor(Color.BLACK);
		
		TextView txtDetail = (TextView)layout.findViewById(R.id.txtDetail);
		txtDetail.setText(newsItem.getDetail());
		txtDetail.setTypeface(Fonts.regular);
		txtDetail.setTextSize(11);
		txtDetail.setTextColor(Color.BLACK);
		
		Button btnFightback = (Button)layout.findViewById(R.id.btnFightBack);		
		btnFightback.setId(2020);
		btnFightback.setTag(newsItem);
		
		// Smaller buttons on narrow screens
		if(ScreenSize.screenWidth <= 380)
			btnFightback.setLayoutParams(new LinearLayout.LayoutParams(46, 23));
		
		btnFightback.setOnClickListener((View.OnClickListener) context);
		
		if(actionType == 3 || actionType == 8) {
			layoutPrams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutPrams.addRule(RelativeLayout.LEFT_OF, button.getId());
			layoutPrams.setMargins(5, 0, 5, 0);
			btnFightback.setVisibility(View.VISIBLE);
		}	
		
		Button btnHitlist = (Button)layout.findViewById(R.id.btnHitList);		
		btnHitlist.setId(3030);
		btnHitlist.setTag(newsItem);
		
		// Same 380 px width threshold as the fight-back button.
		if(ScreenSize.screenWidth <= 380)
			btnHitlist.setLayoutParams(new LinearLayout.LayoutParams(46, 23));
		
		btnHitlist.setOnClickListener((View.OnClickListener) context);
		
		if(actionType == 3 || actionType == 6 || actionType == 8) {
			btnHitlist.setVisibility(View.VISIBLE);
			layoutPrams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			if(actionType == 3 || actionType == 8)
				layoutPrams.addRule(RelativeLayout.LEFT_OF, btnFightback.getId());
			else
				layoutPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		
		Button btnView = (Button)layout.findViewById(R.id.btnView);		
		btnView.setId(5050);
		btnView.setTag(newsItem);
		btnView.setOnClickListener((OnClickListener) context);
		
		if(actionType == 7) {
			layoutPrams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnView.setVisibility(View.VISIBLE);
		}
		
		Button btnShoutout = (Button)layout.findViewById(R.id.btnShoutout);		
		btnShoutout.setId(7070);
		// Unlike the other buttons, the shoutout tag holds the item's id rather than the NewsItem
		// itself.
		btnShoutout.setTag(newsItem.getId());
		btnShoutout.setOnClickListener((OnClickListener) context);
		if(actionType == 10) {
			layoutPrams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnShoutout.setVisibility(View.VISIBLE);
		}
		
			
		return layout;
		
	}

}
