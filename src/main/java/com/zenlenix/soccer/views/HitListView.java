/*
 * Lists bounties as a vertical, centered stack of inflated rows, one per entry in hitList order,
 * each 10 px below the previous one. Every row shows the fighter, the payer, the formatted amount
 * and date, and a fight button that carries the bounty as its tag and reports clicks to the
 * context, which must implement View.OnClickListener. In tutorial mode only the first row's fight
 * button keeps its listener, and that row shows a shaking arrow and sets
 * ActivityRefs.hitAnimating.
 */
package com.zenlenix.soccer.views;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Bounty;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.util.List;

public class HitListView extends LinearLayout
{

	public HitListView(Context context, List<? extends Bounty> hitList)
	{
		super(context);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < hitList.size(); i++)
		{
			RelativeLayout relativeLayout = createHitRow(context, hitList.get(i), i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 10, 0, 0);
			this.addView(relativeLayout, params);
		}
	}

	private RelativeLayout createHitRow(final Context context, Bounty hit, int position)
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.hitlist_row_layout, null);

		TextView txtName = (TextView) layout.findViewById(R.id.txtFighterName);
		txtName.setText(hit.getFighterName());
		// Names are cut to one line ending in an ellipsis; the payer line is ellipsized too but
		// keeps whatever line limit the layout gives it.
		txtName.setMaxLines(1);
		txtName.setEllipsize(TruncateAt.END);
		txtName.setTypeface(Fonts.labelFont);

		TextView txtPaid = (TextView) layout.findViewById(R.id.lblPaidBy);
		txtPaid.setTypeface(Fonts.valueFont);

		TextView txtPayer = (TextView) layout.findViewById(R.id.txtPayerName);
		txtPayer.setText(hit.getPayerName());
		txtPayer.setTypeface(Fonts.valueFont);
		txtPayer.setEllipsize(TruncateAt.END);

		Button btnFight = (Button) layout.findViewById(R.id.btnFight);
		// Changing the id means a later lookup by R.id.btnFight on this row no longer finds the
		// button; the click handler can tell it by the new id and the bounty tag.
		btnFight.setId(1000 + 10);
		btnFight.setTag(hit);
		btnFight.setOnClickListener((OnClickListener) context);

		ImageView HitArrow = (ImageView) layout.findViewById(R.id.Arrow);
		HitArrow.setVisibility(View.GONE);

		if (position == 0)
		{
			if (ActivityRefs.tutorialMode)
			{
				// The arrow cycles right and left for 10000 ms per repeat, without end, at
				// ActivityRefs.shakeAlpha opacity.
				Animation animationShake = AnimationUtils.loadAnimation(context, R.anim.shake_right_left);
				animationShake.setDuration(10000);
				animationShake.setRepeatCount(Animation.INFINITE);
				HitArrow.setVisibility(View.VISIBLE);
				HitArrow.setAlpha(ActivityRefs.shakeAlpha);
				HitArrow.startAnimation(animationShake);
				ActivityRefs.hitAnimating = true;
			}
			else
			{
				ImageView arrow = (ImageView) layout.findViewById(R.id.Arrow);
				arrow.setVisibility(View.GONE);
			}
		}
		else
		{
			if (ActivityRefs.tutorialMode)
			{
				btnFight.setOnClickListener(null);
			}
		}

		TextView txtAmount = (TextView) layout.findViewById(R.id.txtBountyAmount);
		String amount = TextFormatter.formatCurrency(hit.getAmount());
		// Every "$" gains a following space, so a formatted "$1,500" would read "$ 1,500".
		amount = amount.replace("$", "$ ");
		txtAmount.setText(amount);
		txtAmount.setTypeface(Fonts.valueFont);

		TextView txtDate = (TextView) layout.findViewById(R.id.txtDate);
		txtDate.setText(TextFormatter.formatDate(hit.getDate()));
		txtDate.setTypeface(Fonts.valueFont);

		return layout;
	}
}
