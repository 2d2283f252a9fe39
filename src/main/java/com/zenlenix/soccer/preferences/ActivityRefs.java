package com.zenlenix.soccer.preferences;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.view.View;

import com.geniteam.roleplayinggame.model.ProductItem;
import com.geniteam.roleplayinggame.utils.Config;
import com.playhaven.src.publishersdk.content.PHPurchase;
import com.zenlenix.football.worldcup2014.AdController;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * App-wide settings and references to the open screens. Each value has one field here.
 */
public class ActivityRefs {
	// Build and store
	public static final int targetGoogle = 1, targetOther = 2;
	public static int buildTarget = targetGoogle;
	public static final int debugMode = 1;
	public static int buildMode = 0;
	public static final int googleMarket = 1, amazonMarket = 2;
	/** The store this build talks to; RPGSApplication sets it from buildTarget. */
	public static int market = googleMarket;
	/** Build.VERSION.SDK, set by RPGSApplication; gates billing (above 3) and ads (8 and up). */
	public static int sdkVersion;
	/** Base URL of the game server, e.g. http://127.0.0.1:8080/client/; endpoints are appended. */
	public static String serverUrl = System.getProperty("server.url", "http://127.0.0.1:8080/client/");

	// SDK keys (none in this build) and links
	public static String analyticsSecretKey = "", analyticsGameKey = "", flurryApiKey = "";
	public static String adAppId = "", adAppSignature = "";
	public static String[] facebookPermissions = { "read_stream", "publish_stream" };
	public static String facebookLikeUrl = "http://www.social.example/pages/team-page";
	public static String storeUrlPrefix = "market://details?id=";
	public static boolean gcmEnabled = true;
	public static boolean hideFeedback = false;
	public static int profileOfferCode = 1000;
	/** The Godfather's special offer (cash), whose cell the tutorial points at after the health refill. */
	public static int specialOfferType = 2;
	public static int respectPoints, respectCap;
	/** Added to the sync record's level-up bonus on each level-up. */
	public static int levelUpBonus = 1;
	public static int arrowAlpha = 255, shakeAlpha = 255;

	/**
	 * EncryptedDataStore's PBE salt and key. The key carries the salt and count, from which
	 * BouncyCastle derives the DES key and IV for DES/CBC; the JDK's own DES cipher and a plain DES
	 * key take no PBEParameterSpec.
	 */
	public static byte[] passwordBytes = { 0x53, 0x6f, 0x63, 0x63, 0x65, 0x72, 0x31, 0x34 };
	public static SecretKey secretKey = pbeKey("DataFile");

	// Session
	/** The device id, also sent as imeiNumber; "" until AppUtils.setFlurryUserId reads it. */
	public static String deviceId = "";
	/** Second argument of the stats sync. */
	public static String sessionKey = "";
	public static Config gameConfig;
	public static PowerManager.WakeLock wakeLock;
	public static AdController adController;
	public static Drawable levelProgressDrawable;

	// Open screens, finished on a restart or after a purchase screen
	/** The DashBoard, under every other screen. */
	public static Activity mainActivity;
	public static Activity factoriesActivity, weaponsProduceActivity, factoryUpgradeActivity;
	public static Activity activeGodfather, currentJobs, myTeamActivity, fightActionsActivity;
	public static Activity fightScreen, hitlistActivity, shoutOutActivity, weaponsScreen, facebookFriends;
	/** The special offer's view, which carries the Godfather arrow. */
	public static View godfatherButton;

	// Purchases
	public static PHPurchase currentPurchase;
	/** A product chosen on another screen, bought by DashBoard when it resumes. */
	public static String pendingProductId = "";
	public static ProductItem selectedProduct;
	public static int purchasesMade;

	// Tutorial and screen state
	public static boolean tutorialMode;
	/** A guest account, offered Registration at the end of the tutorial. */
	public static boolean guestMode;
	public static boolean tutorialBackStep, tutorialFightStep;
	public static int tutorialStep;
	/** The offer arrow and the hitlist arrow are shown. */
	public static boolean animating, hitAnimating;
	public static boolean arrowShown;
	/** Tutorial steps done: a job, a weapons trade, a hitlist attack. */
	public static boolean jobsInfoShown, weaponsInfoShown, hitlistInfoShown;
	public static boolean recruitInfoShown, propertiesInfoShown, godfatherInfoShown;
	public static boolean fightActionsOpen, actionPending, rivalFightWon, autoBuyMode;
	public static boolean showExitDialog, gcmRegistrationPending;
	public static int jobsDone;
	public static String downloadMessage;
	/** The picture of the item handed to ItemDialog. */
	public static Drawable selectedItemDrawable;
	public static Drawable playerShirtDrawable, offerImage;

	/** BouncyCastle's key where it may be asked for by name (the JVM), else the platform's (Android). */
	private static SecretKey pbeKey(String password) {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), passwordBytes, 100);
		try {
			return SecretKeyFactory.getInstance("PBEWithMD5AndDES", "BC").generateSecret(spec);
		} catch (GeneralSecurityException e) {
			try {
				return SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(spec);
			} catch (GeneralSecurityException e2) {
				return null;
			}
		}
	}
}
