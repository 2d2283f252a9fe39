/*
 * Runnable that applies a category choice: it clears every category highlight, loads that
 * category's offers and then marks the tapped button as selected.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

import com.zenlenix.football.worldcup2014.R;

class CategorySelectTask implements Runnable
{
	private final Context context;
	private final int categoryId;
	private final Button button;
	private final Context activityContext;

	final CategoryClickListener parent;
	
	CategorySelectTask(CategoryClickListener parent, Context context, int categoryId, Button button, Context activityContext)
	{
		this.parent = parent;
		this.context = context;
		this.categoryId = categoryId;
		this.button = button;
		this.activityContext = activityContext;
	}
	
	@Override
	public void run()
	{
		// The reset must come before the highlight, or it would clear the tapped button as well.
		parent.owner.resetCategoryButtons(context);
		parent.owner.showOffers(categoryId);
		button.setBackgroundDrawable(activityContext.getResources().getDrawable(R.drawable.left_button_selected));
		button.setTypeface(null, Typeface.BOLD);
	}
}
