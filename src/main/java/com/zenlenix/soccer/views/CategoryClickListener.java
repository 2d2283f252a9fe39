/*
 * Click handler for one category button: on click it hands a CategorySelectTask carrying the
 * category id, the button and both contexts to the GodfatherNew activity's UI thread, and keeps
 * the owning CategoryListView so that task can reach it.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenlenix.soccer.activities.GodfatherNew;

class CategoryClickListener implements android.view.View.OnClickListener
{
	private final Context context;
	private final int categoryId;
	private final Button button;
	private final Context activityContext;

	final CategoryListView owner;

	CategoryClickListener(CategoryListView owner, Context context, int categoryId, Button button, Context activityContext)
	{
		this.owner = owner;
		this.context = context;
		this.categoryId = categoryId;
		this.button = button;
		this.activityContext = activityContext;
	}
	
	@Override
	public void onClick(View v)
	{
		((GodfatherNew) context).runOnUiThread(new CategorySelectTask(this, context, categoryId, button, activityContext));
	}
}
