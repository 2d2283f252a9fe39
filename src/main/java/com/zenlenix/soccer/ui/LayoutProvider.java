/*
 * Maps each screen to the id of its layout resource, through one shared instance that holds no
 * state. Callers fetch the instance with either static accessor and call the getter for their
 * screen. Each getter returns a constant from the generated R.layout class, so renaming or
 * deleting a layout file breaks compilation here rather than at runtime.
 */
package com.zenlenix.soccer.ui;

import com.zenlenix.football.worldcup2014.R;

/**
 * Hands out the layout of each screen; the resource is the screen's class name in lower case with
 * underscores (Jobs: jobs, ItemDialog: item_dialog); both Godfather screens use godfather.
 */
public class LayoutProvider {
	/**
	 * Created when the class is initialised, so every caller gets this same object, and it holds
	 * no fields that could change.
	 */
	private static final LayoutProvider provider = new LayoutProvider();

	/**
	 * Returns the same object as instance(), so either accessor can be used.
	 */
	public static LayoutProvider getInstance() {
		return provider;
	}

	/**
	 * Returns the same object as getInstance().
	 */
	public static LayoutProvider instance() {
		return provider;
	}

	public int getArmiesListLayout() {
		return R.layout.armies_list;
	}

	public int getArmyShoutOutLayout() {
		return R.layout.army_shout_out;
	}

	/**
	 * The resource is adds_dialog, spelled exactly as the getter name is.
	 */
	public int getAddsDialogLayout() {
		return R.layout.adds_dialog;
	}

	public int getBankLayout() {
		return R.layout.bank;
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

	public int getDailyGiftLayout() {
		return R.layout.daily_gift;
	}

	public int getDashBoardLayout() {
		return R.layout.dash_board;
	}

	public int getFacebookDialogLayout() {
		return R.layout.facebook_dialog;
	}

	public int getDoctorLayout() {
		return R.layout.doctor;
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

	/**
	 * This getter and the next have no get prefix, but they return layout ids just as the others
	 * do.
	 */
	public int fightResultLayout() {
		return R.layout.fight_result;
	}

	public int forgetPasswordLayout() {
		return R.layout.forget_password;
	}

	public int getFreeGiftsLayout() {
		return R.layout.free_gifts;
	}

	/**
	 * The resource is gang_info_dialog, not gang_info, so the getter name does not predict the
	 * file name here.
	 */
	public int getGangInfoLayout() {
		return R.layout.gang_info_dialog;
	}

	/**
	 * Returns the gang_name_dialog layout id even though the name lacks a Layout suffix.
	 */
	public int gangNameDialog() {
		return R.layout.gang_name_dialog;
	}

	public int getGangFriendCodeDialogLayout() {
		return R.layout.gang_friend_code_dialog;
	}

	public int getGenderDialogLayout() {
		return R.layout.gender_dialog;
	}

	public int getGameBossAnimationLayout() {
		return R.layout.game_boss_animation;
	}

	public int getGodfatherLayout() {
		return R.layout.godfather;
	}

	public int getHitlistLayout() {
		return R.layout.hitlist;
	}

	/**
	 * Returns the in_app_products layout id.
	 */
	public int inAppProducts() {
		return R.layout.in_app_products;
	}

	public int getInvitationsLayout() {
		return R.layout.invitations;
	}

	/**
	 * The generic name hides that this returns item_dialog, the ItemDialog screen's layout.
	 */
	public int getLayout() {
		return R.layout.item_dialog;
	}

	/**
	 * Returns the Jobs screen's layout, jobs, despite the create prefix.
	 */
	public int createLayout() {
		return R.layout.jobs;
	}

	public int getJoinArmyLayout() {
		return R.layout.join_army;
	}

	public int getLeaderBoardLayout() {
		return R.layout.leader_board;
	}

	public int getMyTeamLayout() {
		return R.layout.my_team;
	}

	public int getMyWallLayout() {
		return R.layout.my_wall;
	}

	public int getNewsLayout() {
		return R.layout.news;
	}

	public int getOffersLayout() {
		return R.layout.offers;
	}

	public int getMyGangLayout() {
		return R.layout.my_gang;
	}

	public int getOptionsLayout() {
		return R.layout.options;
	}

	public int getPostMessageLayout() {
		return R.layout.post_message;
	}

	public int getPostShoutOutLayout() {
		return R.layout.post_shout_out;
	}

	public int getPlayersLayout() {
		return R.layout.players;
	}

	public int getPostShoutOutArmyLayout() {
		return R.layout.post_shout_out_army;
	}

	public int getPropertiesLayout() {
		return R.layout.properties;
	}

	public int getRecruitLayout() {
		return R.layout.recruit;
	}

	public int getRegistrationLayout() {
		return R.layout.registration;
	}

	public int getShoutOutLayout() {
		return R.layout.shout_out;
	}

	public int getStartGameLayout() {
		return R.layout.start_game;
	}

	public int getTransferRespectPointsLayout() {
		return R.layout.transfer_respect_points;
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
