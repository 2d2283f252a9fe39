package com.zenlenix.soccer.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.core.ImageLoader;
import com.geniteam.roleplayinggame.model.Job;
import com.geniteam.roleplayinggame.model.Weapon;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One job of the Jobs screen: name, pay, energy, experience, needs and a badge per required item.
 * The row's id is 1000 + the job id. A badge is a RelativeLayout with id 100000 + item id + job id
 * + cash reward and the Job as tag; its child 0 shows the item's picture (also its tag once
 * loaded), child 1 the count needed, red while fewer are owned. Clicks go to the context.
 */
public class JobRowView extends LinearLayout implements Runnable {
	private final List<ImageView> images = new ArrayList<ImageView>();
	private final List<String> keys = new ArrayList<String>();
	private volatile boolean released;

	public JobRowView(Context context, Job job) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFF1E4D2B);
		setPadding(8, 8, 8, 8);
		LayoutInflater.from(context).inflate(R.layout.job_row_view, this, true);
		OnClickListener listener = (OnClickListener) context;
		setId((int) (1000 + job.getId()));
		setOnClickListener(listener);
		((TextView) findViewById(R.id.txtJobName)).setText(job.getName());
		((TextView) findViewById(R.id.txtJobDetails)).setText(context.getString(R.string.txt_job_details,
				TextFormatter.formatMoney(job.getCashReward()), job.getEnergyCost(), job.getDuration()));
		String needs = context.getString(R.string.txt_job_needs, job.getRequiredGangMembers(), job.getRequiredLevel());
		if (job.getRewardWeapon() != null)
			needs += "\n" + context.getString(R.string.txt_job_reward, job.getRewardWeapon().getName());
		((TextView) findViewById(R.id.txtJobNeeds)).setText(needs);

		LinearLayout items = (LinearLayout) findViewById(R.id.JobItems);
		int size = AppUtils.dpToPixels(44, context);
		for (Weapon w : job.getRequiredWeapons()) {
			RelativeLayout badge = new RelativeLayout(context);
			badge.setId((int) (100000L + w.getId() + job.getId() + job.getCashReward()));
			badge.setTag(job);
			badge.setOnClickListener(listener);
			ImageView image = new ImageView(context);
			image.setBackgroundResource(R.drawable.loading_weapons);
			badge.addView(image, new RelativeLayout.LayoutParams(size, size));
			TextView count = new TextView(context);
			count.setText("" + w.getCount());
			count.setTextColor(Color.WHITE);
			count.setBackgroundResource(w.getCount() > w.getOwnedCount() ? R.drawable.weapon_count_red_bg
					: R.drawable.weapon_count_bg);
			RelativeLayout.LayoutParams corner = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			corner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			corner.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			badge.addView(count, corner);
			LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			margins.setMargins(0, 4, 8, 0);
			items.addView(badge, margins);
			images.add(image);
			keys.add(w.getImage());
		}

		// The tutorial points at the first job, the only one it lets the player do.
		if (ActivityRefs.tutorialMode && GameState.jobs.indexOf(job) == 0) {
			Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_right_left);
			shake.setDuration(10000);
			shake.setRepeatCount(Animation.INFINITE);
			ImageView arrow = (ImageView) ((Activity) context).findViewById(R.id.ArrowDoJob);
			arrow.setVisibility(VISIBLE);
			arrow.setAlpha(ActivityRefs.arrowAlpha);
			arrow.startAnimation(shake);
		}
		if (!keys.isEmpty())
			new Thread(this).start();
	}

	/** Loads the item pictures off the UI thread. */
	@Override
	public void run() {
		for (int i = 0; i < keys.size() && !released; i++) {
			final ImageView image = images.get(i);
			try {
				final Drawable picture = ImageLoader.load(keys.get(i));
				if (picture != null)
					post(() -> {
						if (!released) {
							image.setBackgroundDrawable(picture);
							image.setTag(picture);
						}
					});
			} catch (Exception e) {
			}
		}
	}

	/** Stops the loading and lets the pictures go. */
	public void release() {
		released = true;
		for (ImageView image : images) {
			image.setTag(null);
			image.setBackgroundDrawable(null);
		}
	}
}
