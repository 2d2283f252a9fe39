/*
 * Holds text labels for tracked events, grouped by screen or feature under the header comments.
 * Most labels join a group and an action with ", ", sometimes with further parts, and a few near
 * the end are single phrases. Every field is public, static and non-final, so any code may
 * reassign a label and all later readers see the change.
 */
package com.zenlenix.soccer.preferences;

public class TrackingEvents {
	//	Generic	Events
	public static String loginSuccess =  "Login, Success"; 
	/**
	 * Each Failure label mirrors its Success partner and differs only in the last part, so both
	 * outcomes of one action share a group.
	 */
	public static String loginFailure =  "Login, Failure"; 
	public static String registrationSuccess =  "Registration, Success"; 
	public static String registrationFailure =  "Registration, Failure"; 
	public static String logout =  "Logout"; 
	public static String back =  "Back"; 
	/**
	 * PreRegistration is its own group, separate from Registration, because the first part
	 * differs.
	 */
	public static String preRegistrationSuccess =  "PreRegistration, Success"; 
	public static String preRegistrationFailure =  "PreRegistration, Failure";
	/**
	 * The action part repeats the group name in lower case, so the full text is still unique.
	 */
	public static String loginLogin =  "Login, login"; 
	public static String loginForgetPwd =  "Login, forgetPwd"; 
	public static String forgetPwdSend =  "ForgetPwd, Send"; 
	public static String registrationNext =  "Registration, Next";
	
	
	//	Tutorial	Events
	public static String tutorialStart =  "Tutorial, Start"; 
	/**
	 * Each tutorial step number sits in the group part, so every step forms its own group rather
	 * than sharing "Tutorial" with tutorialStart.
	 */
	public static String tutorialStep1DoJob =  "TutorialStep1, DoJob"; 
	public static String tutorialStep2Crowbar =  "TutorialStep2, Crowbar"; 
	public static String tutorialStep2Buy =  "TutorialStep2, Buy"; 
	public static String tutorialStep3EmptyLot =  "TutorialStep3, EmptyLot";
	public static String tutorialStep3Buy =  "TutorialStep3, Buy"; 
	public static String tutorialStep4Fight =  "TutorialStep4, Fight"; 
	/**
	 * A third part narrows the FightResult action.
	 */
	public static String tutorialStep4FightResultOk =  "TutorialStep4, FightResult, OK"; 
	public static String tutorialStep4Complete =  "TutorialStep4, Complete"; 
	public static String tutorialStep5Invite =  "TutorialStep5, Invite";
	public static String tutorialStep6HitlistAttack =  "TutorialStep6, Hitlist, Attack";
	public static String tutorialStep7HealthRefill =  "TutorialStep7, Health Refill";
	
	
	
	//	Dashboard	GroupEvents
	public static String dashboardJobs =  "Dashboard, Jobs"; 
	/**
	 * One label per dashboard entry, all sharing the "Dashboard" group.
	 */
	public static String dashboardWeapons =  "Dashboard, Weapons"; 
	public static String dashboardFight =  "Dashboard, Fight"; 
	public static String dashboardProperties =  "Dashboard, Properties"; 
	public static String dashboardHitlist =  "Dashboard, Hitlist"; 
	public static String dashboardInvitations =  "Dashboard, Invitations"; 
	public static String dashboardWatchlist =  "Dashboard, Watchlist"; 
	public static String dashboardGodfather =  "Dashboard, Godfather"; 
	public static String dashboardDoctor =  "Dashboard, Doctor"; 
	public static String dashboardBank =  "Dashboard, Bank"; 
	public static String dashboardLeaderboard =  "Dashboard, Leaderboard"; 
	public static String dashboardNews =  "Dashboard, News"; 
	public static String dashboardMyWall =  "Dashboard, My Wall"; 
	public static String dashboardOptions =  "Dashboard, Options";
	public static String dashboardShoutOut =  "Dashboard, ShoutOut";
	public static String dashboardUnderworld =  "Dashboard, Underworld";
	public static String dashboardChallenges =  "Dashboard, Challenges";
	public static String dashboardFBLike =  "Dashboard, FBLike";	
	
	/**
	 * Unlike dashboardFBLike, this label has no comma and so no separate group part.
	 */
	public static String fbLikeButtons =  "FB Like Buttons"; 
	//	Jobs	GroupEvents
	public static String jobPerformJob =  "Job, PerformJob"; 
	
	
	//	Weapon	GroupEvents
	public static String weaponBuy =  "Weapon, Buy"; 
	/**
	 * The Buy, Sell and Save actions share one group, a pattern the property labels repeat.
	 */
	public static String weaponSell =  "Weapon, Sell"; 
	public static String weaponFWInstall =  "Weapon, FWInstall"; 
	public static String weaponSave =  "Weapon, Save"; 
	
	//	Fight	GroupEvents
	public static String fightGangLoadIssue =  "Fight, GangLoadIssue"; 
	/**
	 * The Result labels below carry a third part after "Result".
	 */
	public static String fightAdd2HL =  "Fight, Add2HL"; 
	public static String fightPunch =  "Fight, Punch"; 
	public static String fightFight =  "Fight, Fight"; 
	public static String fightResultOk =  "Fight, Result, OK"; 
	public static String fightResultGetPowerUp =  "Fight, Result, GetPowerUp"; 
	public static String fightEnablePowerUp =  "Fight, EnablePowerUp"; 
	public static String fightDisablePowerUp =  "Fight, DisablePowerUp"; 
	public static String fightSave =  "Fight, Save"; 
	public static String fightPowerUpOrder =  "Fight, PowerUpOrder"; 
	public static String fightPowerUpHide =  "Fight, PowerUpHide"; 
	/**
	 * Upper-case name, unlike its neighbours. Its value extends fightPunch's text with ", Start",
	 * so a prefix match on "Fight, Punch" also catches it.
	 */
	public static String SECOND_ACTION_START =  "Fight, Punch, Start"; 
	/**
	 * Sits under the Fight header, but its group part is "Request".
	 */
	public static String requestFailedEvent =  "Request, Failed"; 
	
	//	Factory Dialog
	public static String factoryDialogFirstTimeOk =  "FactoryDialog, FirstTime, OK"; 
	/**
	 * The GetMore and Upgrade actions each add a third part naming the choice.
	 */
	public static String factoryDialogPlaceOrder =  "FactoryDialog, PlaceOrder"; 
	public static String factoryDialogOrderComplete =  "FactoryDialog, OrderComplete"; 
	public static String factoryDialogGetMoreBuy =  "FactoryDialog, GetMore, Buy"; 
	public static String factoryDialogGetMoreRemaining =  "FactoryDialog, GetMore, Remaing"; 
	public static String factoryDialogGetMoreFinish =  "FactoryDialog, GetMore, Finish"; 
	public static String factoryDialogUpgradeOk =  "FactoryDialog, Upgrade, ok"; 
	public static String factoryDialogUpgradeLater =  "FactoryDialog, Upgrade, Later"; 
	

	//	Properties	GroupEvents
	public static String propertiesZooLifeInstall =  "Properties, ZooLifeInstall"; 
	/**
	 * Follows the weapon group's pattern: an install action, then Buy, Sell and Save.
	 */
	public static String propertiesBuy =  "Properties, Buy"; 
	public static String propertiesSell =  "Properties, Sell"; 
	public static String propertiesSave =  "Properties, Save"; 

	//	Level	Up	Events
	public static String levelUpFb =  "LevelUp, FB"; 
	/**
	 * Of the level-up labels, only the upgrade one carries a third part.
	 */
	public static String levelUpTweet =  "LevelUp, Tweet"; 
	public static String levelUpUpgradeSkillPoints =  "LevelUp, Upgrade, SKillPoints"; 
	
	//	Hitlist	Events
	public static String hitlistEmpty =  "Hitlist, Empty"; 
	/**
	 * An empty-state label sits alongside the attack action.
	 */
	public static String hitlistAttack =  "Hitlist, Attack"; 
	
	//	Invitation	Events
	public static String invitationAccept =  "Invitation, Accept"; 
	/**
	 * Accept and reject each have an All variant as a separate action.
	 */
	public static String invitationReject =  "Invitation, Reject"; 
	public static String invitationAcceptAll =  "Invitation, AcceptAll"; 
	public static String invitationRejectAll =  "Invitation, RejectAll"; 
	
	//	Watch	List	Events
	public static String watchListAdd =  "WatchList, Add"; 
	/**
	 * Per-entry actions share the "WatchList, Action" prefix, while watchListAdd above has no
	 * Action part.
	 */
	public static String watchListActionDetails =  "WatchList, Action, Details"; 
	public static String watchListActionRemove =  "WatchList, Action, Remove"; 
	public static String watchListActionMessage =  "WatchList, Action, Message"; 
	public static String watchListActionAdd2HL =  "WatchList, Action, Add2HL"; 
	public static String watchListActionPunch =  "WatchList, Action, Punch"; 
	public static String watchListActionFight =  "WatchList, Action, Fight"; 
	public static String watchListActionChallenge =  "WatchList, Action, Challenge"; 
	public static String watchListActionSuicide =  "WatchList, Action, Suicide"; 
	public static String watchListActionTransferRP =  "WatchList, Action, TransferRP"; 
	
	//	Godfather	Events
	public static String godFatherOffers =  "GodFather, Offers"; 
	/**
	 * The only four-part label in this class.
	 */
	public static String godFatherPowerUpBuyName =  "GodFather, PowerUp, Buy, Name"; 
	public static String godFatherBlackMarket =  "GodFather, BlackMarket"; 
	public static String godFatherPromos =  "GodFather, Promos"; 
	
	//	MDDialog	Events
	public static String mdDialogNotEnoughRP =  "MDDialog, NotEnoughRP"; 
	/**
	 * One label for each NotEnough case.
	 */
	public static String mdDialogNotEnoughEnergy =  "MDDialog, NotEnoughEnergy"; 
	public static String mdDialogNotEnoughStamina =  "MDDialog, NotEnoughStamina"; 
	public static String mdDialogNotEnoughHealth =  "MDDialog, NotEnoughHealth"; 
	
	//	Doctor	Events
	public static String doctorRefill =  "Doctor, Refill"; 
	public static String doctorNoThanks =  "Doctor, NoThanks"; 
	
	//	Bank	Event
	public static String bankWithDraw =  "Bank, WithDraw"; 
	/**
	 * DepositAll is a separate action, not a third part under Deposit.
	 */
	public static String bankDeposit =  "Bank, Deposit"; 
	public static String bankDepositAll =  "Bank, DepositAll"; 
	
	//	Leaderboard	Events
	public static String leaderboardTabs =  "Leaderboard, Tabs"; 
	
	//	News	Event
	public static String newsView =  "News, View"; 
	public static String newsFightback =  "News, Fightback"; 
	public static String newsHitlist =  "News, Hitlist"; 
	public static String newsPunch =  "News, Punch"; 
	public static String newsShoutout =  "News, Shoutout"; 
	
	//	My	Wall	Event
	public static String myWallReply =  "MyWall, Reply"; 
	public static String myWallDelete =  "MyWall, Delete"; 
	
	//	ShoutOut	Events
	public static String shoutOutRefresh =  "ShoutOut, Refresh"; 
	public static String shoutOutShout =  "ShoutOut, Shout"; 
	/**
	 * Three parts, with ShoutOut repeated as the last part.
	 */
	public static String shoutOutShoutOut =  "ShoutOut, Shout, ShoutOut"; 
	public static String shoutOutAdminMessageClick =  "ShoutOut, AdminMessage, Click"; 
	/**
	 * These sit under the ShoutOut header but form their own group, and options has no comma.
	 */
	public static String options =  "Options"; 
	public static String optionsSave =  "Options, Save";
	
	//	Underworld	Events
	public static String underworldShoutOutShout =  "Underworld, ShoutOut, Shout"; 
	/**
	 * Reuses the ShoutOut action names under its own group, so these stay apart from the plain
	 * ShoutOut labels.
	 */
	public static String underworldShoutOutRefresh =  "Underworld, ShoutOut, Refresh"; 
	public static String underworldJoin =  "Underworld, Join"; 
	
	//	Challenge	GroupEvents
	public static String challengesSupport =  "Challenges, Support"; 
	
	//	InAppPurchase	Events
	public static String inAppBuy =  "InApp, Buy"; 
	/**
	 * The purchase outcome labels end in a three-part Success or Failure.
	 */
	public static String inAppPurchaseSuccess =  "InApp, Purchase, Success"; 
	public static String inAppPurchaseFailure =  "InApp, Purchase, Failure";
	/**
	 * Single phrases like this one sit beside the two-part "Purchase Paid Item" outcome labels.
	 */
	public static String currentScreenName =  "Current Screen Name";
	public static String purchasePaidItemSuccess =  "Purchase Paid Item, Success"; 
	public static String purchasePaidItemFailure =  "Purchase Paid Item, Failure";
	/**
	 * No comma; a single phrase like currentScreenName.
	 */
	public static String itemId =  "Item ID";
	
	//	In App Purchase
	public static String purchaseItem = "Purchase Item";
	/**
	 * A single phrase, paired with purchaseItem under the In App Purchase header.
	 */
	public static String itemCategory = "Item Category";
	
	
}
