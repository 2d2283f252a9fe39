package com.zenlenix.soccer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Opponent;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.geniteam.roleplayinggame.utils.TextFormatter;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.football.worldcup2014.StartGame;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;

/**
 * The stats header (stats_header) of the screens: the gang's stats, the countdowns and the screens
 * its boxes open; and the ways out of such a screen (back to StartGame, to ReportErr).
 */
final class StatsHeader {
	private static final int[] BOLD = { R.id.txtCash, R.id.txtLevel, R.id.txtCurrentEnergy, R.id.txtCurrentHealth,
			R.id.txtCurrentStamina, R.id.txtGangSize, R.id.txtMaxEnergy, R.id.txtMaxHealth, R.id.txtMaxStamina,
			R.id.txtExpPoints };
	private static final int[] REGULAR = { R.id.txtCashTime, R.id.labelExperience, R.id.labelLevel,
			R.id.txtEnergyTime, R.id.txtHealthTime, R.id.txtStaminaTime, R.id.labelGang };
	private static final int[] TIMES = { R.id.txtCashTime, R.id.txtEnergyTime, R.id.txtHealthTime, R.id.txtStaminaTime };
	private static final int[] VITALS = { R.id.txtCurrentEnergy, R.id.txtCurrentHealth, R.id.txtCurrentStamina };
	private static final int[] LINKS = { R.id.btnBack, R.id.txtCash, R.id.EnergyBox, R.id.StaminaBox, R.id.HealthBox,
			R.id.GangBox, R.id.ExperienceBox };

	/** Fonts and box widths; outside the tutorial the back button and the boxes call the screen's onClick. */
	static void init(Activity a) {
		for (int id : BOLD)
			((TextView) a.findViewById(id)).setTypeface(Fonts.bold);
		for (int id : REGULAR)
			((TextView) a.findViewById(id)).setTypeface(Fonts.regular);
		((ProgressBar) a.findViewById(R.id.levelProgress)).setProgressDrawable(ActivityRefs.levelProgressDrawable);
		int box = ScreenSize.screenWidth / 4, height = AppUtils.dpToPixels(38, a);
		for (int id : new int[] { R.id.EnergyBox, R.id.HealthBox, R.id.StaminaBox })
			a.findViewById(id).setLayoutParams(new LinearLayout.LayoutParams(box, height));
		a.findViewById(R.id.GangBox).setLayoutParams(new LinearLayout.LayoutParams(ScreenSize.screenWidth - box * 3, height));
		if (!ActivityRefs.tutorialMode)
			listen(a);
	}

	/** The back button, the header's boxes and the views of ids call the screen's onClick. */
	static void listen(Activity a, int... ids) {
		for (int id : LINKS)
			a.findViewById(id).setOnClickListener((View.OnClickListener) a);
		for (int id : ids)
			a.findViewById(id).setOnClickListener((View.OnClickListener) a);
	}

	/** The gang's cash, level, experience, vitals and size. */
	static void show(Activity a) {
		Opponent gang = GameState.gang;
		text(a, R.id.txtCash, TextFormatter.formatCash(gang.getCash()));
		text(a, R.id.txtLevel, "" + gang.getLevel());
		text(a, R.id.txtMaxEnergy, "/" + gang.getMaxEnergy());
		text(a, R.id.txtMaxHealth, "/" + gang.getMaxHealth());
		text(a, R.id.txtMaxStamina, "/" + gang.getMaxStamina());
		text(a, R.id.txtGangSize, "" + gang.getGangSize());
		ProgressBar progress = (ProgressBar) a.findViewById(R.id.levelProgress);
		progress.setMax(gang.getMaxExperience());
		progress.setProgress(gang.getExperience());
		text(a, R.id.txtExpPoints, "(" + gang.getExperience() + "/" + gang.getMaxExperience() + ")");
		vitals(a);
	}

	/** show, with the gang's name and the countdowns. */
	static void showAll(Activity a) {
		text(a, R.id.txtGangName, GameState.gang.getName());
		show(a);
		times(a);
	}

	/** The one-second update: the countdowns and the vitals. */
	static void tick(Activity a) {
		times(a);
		vitals(a);
	}

	/** The countdowns to the next cash, energy, health and stamina. */
	static void times(Activity a) {
		String[] texts = TextFormatter.getTimeStrings();
		for (int i = 0; i < TIMES.length; i++)
			text(a, TIMES[i], texts[i]);
	}

	/** The current energy, health and stamina; none once the gang is gone (ReportErr drops it). */
	static void vitals(Activity a) {
		if (GameState.gang == null)
			return;
		int[] values = TextFormatter.getCurrentStats();
		for (int i = 0; i < VITALS.length; i++)
			text(a, VITALS[i], "" + values[i]);
	}

	/** Opens the screen a header box leads to and closes this one; false when id is no such box or leads here. */
	static boolean open(Activity a, int id) {
		Class<?> screen = id == R.id.txtCash ? Bank.class : id == R.id.HealthBox ? Doctor.class
				: id == R.id.GangBox ? Recruit.class : id == R.id.ExperienceBox ? GangInfoDialog.class
				: id == R.id.EnergyBox || id == R.id.StaminaBox ? GodfatherNew.class : null;
		if (screen == null || screen == a.getClass())
			return false;
		a.startActivity(new Intent(a, screen).putExtra("gang", GameState.gang));
		a.finish();
		return true;
	}

	static void alert(Activity a, String message) {
		new AlertDialog.Builder(a).setTitle(a.getString(R.string.dialog_title)).setMessage(message)
				.setPositiveButton(a.getString(R.string.txt_ok), null).show();
	}

	/** No gang in memory (the process restarted): the game starts over. */
	static void startOver(Activity a) {
		a.startActivity(new Intent(a, StartGame.class));
		a.finish();
		try {
			ActivityRefs.mainActivity.finish();
		} catch (Exception e) {
		}
	}

	/** A store-listed package is installed (AppUtils.findLauncherPackage): ReportErr opens, this closes; true then. */
	static boolean conflict(Activity a) {
		String packageName = AppUtils.findLauncherPackage(a);
		if (packageName == null || packageName.equals(""))
			return false;
		a.startActivity(new Intent(a, ReportErr.class).putExtra("packageName", packageName));
		a.finish();
		return true;
	}

	private static void text(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}
}
