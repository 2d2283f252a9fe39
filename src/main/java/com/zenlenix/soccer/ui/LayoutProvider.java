package com.zenlenix.soccer.ui;

import com.zenlenix.football.worldcup2014.R;

/**
 * Hands out the layout of each screen; the resource is the screen's class name in lower case with
 * underscores (Jobs: jobs, ItemDialog: item_dialog); both Godfather screens use godfather.
 */
public class LayoutProvider {
	private static final LayoutProvider provider = new LayoutProvider();

	public static LayoutProvider getInstance() {
		return provider;
	}

	public static LayoutProvider instance() {
		return provider;
	}

	public int getCreateArmyLayout() {
		return R.layout.create_army;
	}

	public int getCrossPromotionsLayout() {
		return R.layout.cross_promotions;
	}

	public int getCustomAlertDialogLayout() {
		return R.layout.custom_alert_dialog;
	}

	public int getCustomDialogLayout() {
		return R.layout.custom_dialog;
	}

	public int getDashBoardLayout() {
		return R.layout.dash_board;
	}

	public int getFacebookFriendsLayout() {
		return R.layout.facebook_friends;
	}

	public int getFactoryUpgradeLayout() {
		return R.layout.factory_upgrade;
	}

	public int getFeaturedAppWebViewLayout() {
		return R.layout.featured_app_web_view;
	}

	public int getFightLayout() {
		return R.layout.fight;
	}

	public int getFightActionsLayout() {
		return R.layout.fight_actions;
	}

	public int fightResultLayout() {
		return R.layout.fight_result;
	}

	public int forgetPasswordLayout() {
		return R.layout.forget_password;
	}

	public int getGangInfoLayout() {
		return R.layout.gang_info_dialog;
	}

	public int gangNameDialog() {
		return R.layout.gang_name_dialog;
	}

	public int getGodfatherLayout() {
		return R.layout.godfather;
	}

	public int getHitlistLayout() {
		return R.layout.hitlist;
	}

	public int inAppProducts() {
		return R.layout.in_app_products;
	}

	public int getLayout() {
		return R.layout.item_dialog;
	}

	public int createLayout() {
		return R.layout.jobs;
	}

	public int getLeaderBoardLayout() {
		return R.layout.leader_board;
	}

	public int getMyTeamLayout() {
		return R.layout.my_team;
	}

	public int getOptionsLayout() {
		return R.layout.options;
	}

	public int getPostShoutOutArmyLayout() {
		return R.layout.post_shout_out_army;
	}

	public int getRecruitLayout() {
		return R.layout.recruit;
	}

	public int getRegistrationLayout() {
		return R.layout.registration;
	}

	public int getTwitterDialogLayout() {
		return R.layout.twitter_dialog;
	}

	public int getUpgradeSpLayout() {
		return R.layout.upgrade_sp;
	}

	public int getWeaponsLayout() {
		return R.layout.weapons;
	}

	public int getWeaponsProduceLayout() {
		return R.layout.weapons_produce;
	}
}
