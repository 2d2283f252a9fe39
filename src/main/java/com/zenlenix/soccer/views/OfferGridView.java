/*
 * Lays out offers as a grid of 200 by 46 dp cells, packing as many per row as fit into the screen
 * width less a 5 dp gap. populateOffers fills full rows first and puts any remainder into one
 * last, shorter row, taking offers in list order through a shared counter. createOfferView
 * inflates each cell, tags it with its offer and routes clicks to the context, which must
 * implement View.OnClickListener.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Offer;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;

import java.util.List;

public class OfferGridView extends LinearLayout
{

	public OfferGridView(Context context, List<Offer> offers)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		populateOffers(context, offers);
	}

	private RelativeLayout createOfferView(Context context, Offer offer)
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.godfather_offer_cell, null);

		layout.setTag(offer);

		layout.setOnClickListener((OnClickListener) context);

		TextView txtPoints = (TextView) layout.findViewById(R.id.txtPoints);
		txtPoints.setText(offer.getPoints() + "");
		txtPoints.setTypeface(Fonts.valueFont);
		TextView lblPoints = (TextView) layout.findViewById(R.id.lblPoints);
		lblPoints.setTypeface(Fonts.labelFont);

		TextView txtMsg = (TextView) layout.findViewById(R.id.txtMsg);
		txtMsg.setText(offer.getMessage() + "");
		txtMsg.setTypeface(Fonts.valueFont);

		ImageView OfferArrow = (ImageView) layout.findViewById(R.id.ArrowGF);
		OfferArrow.setVisibility(View.GONE);

		// In tutorial mode only the offer with id 5 stays clickable and gets a shaking arrow, and
		// ActivityRefs.animating is set; every other cell loses its listener. Outside tutorial
		// mode all cells keep their listener and the arrow stays hidden.
		if (offer.getId() == 5)
		{
			if (ActivityRefs.tutorialMode)
			{
				Animation animationShake = AnimationUtils.loadAnimation(context, R.anim.shake_right_left);
				animationShake.setDuration(10000);
				animationShake.setRepeatCount(Animation.INFINITE);
				OfferArrow.setVisibility(View.VISIBLE);
				OfferArrow.setAlpha(ActivityRefs.shakeAlpha);
				OfferArrow.startAnimation(animationShake);
				ActivityRefs.animating = true;
			}
			else
			{
				ImageView arrow = (ImageView) layout.findViewById(R.id.ArrowGF);
				arrow.setVisibility(View.GONE);
			}
		}
		else
		{
			if (ActivityRefs.tutorialMode)
			{
				layout.setOnClickListener(null);
			}
		}

		return layout;
	}

	private void populateOffers(Context context, List<Offer> offers)
	{
		int gap = AppUtils.dpToPixels(5, context);
		int cellWidth = AppUtils.dpToPixels(200, context);

		int width = (ScreenSize.screenWidth - gap);
		// Example: with a screen width of 1280 px and dpToPixels giving 10 and 400, width is 1270
		// and itemCount is 3, so 7 offers make two full rows and a last row of one.
		int itemCount = width / cellWidth;
		int counter = 0;

		for (int i = 0; i < offers.size() / itemCount; i++)
		{
			LinearLayout row = new LinearLayout(context);

			for (int j = 1; j <= itemCount; j++)
			{
				RelativeLayout layout = createOfferView(context, offers.get(counter));
				LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(AppUtils.dpToPixels(200, context),
					AppUtils.dpToPixels(46, context));

				// Cells after the first in a row are spaced 5 raw pixels apart, not dp, and each
				// row sits 5 px below the previous one.
				if (j != 1)
					layParams.setMargins(5, 0, 0, 0);

				row.addView(layout, layParams);
				counter++;
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 5, 0, 0);
			this.addView(row, params);
		}

		// Runs only when the offer count is not a multiple of itemCount; the counter continues
		// from the full rows so each offer is placed once.
		if (offers.size() % itemCount > 0)
		{
			LinearLayout row = new LinearLayout(context);

			for (int j = 1; j <= offers.size() % itemCount; j++)
			{
				RelativeLayout layout = createOfferView(context, offers.get(counter));
				LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(AppUtils.dpToPixels(200, context),
					AppUtils.dpToPixels(46, context));

				if (j != 1)
					layParams.setMargins(5, 0, 0, 0);

				row.addView(layout, layParams);
				counter++;
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 5, 0, 0);
			this.addView(row, params);
		}
	}
}
