package com.geniteam.roleplayinggame.utils;

import java.util.ArrayList;
import java.util.List;

/** Settings of the game; an instance holds those the server sends. */
public class Config {
	/** Ads show only where this exceeds the AdConfig threshold; 0 shows none. */
	public static int defaultValue = 0;

	private final List<String> storePackages = new ArrayList<String>();

	/** Packages of the app stores the game checks for among the launcher apps. */
	public List<String> getStorePackages() {
		return storePackages;
	}
}
