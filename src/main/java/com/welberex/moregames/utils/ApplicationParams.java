package com.welberex.moregames.utils;

import android.content.Context;

/**
 * The module's settings, read from the app's string resources by init.
 */
public class ApplicationParams {

	/**
	 * Both are null until init runs.
	 */
	private static String sCatalogueURL;
	private static String sMoreGamesURL;

	public static void init(Context context) {
		sCatalogueURL = getSetting(context, "welberex_moregames_catalogue_url");
		sMoreGamesURL = getSetting(context, "welberex_moregames_store_url");
	}

	private static String getSetting(Context context, String name) {
		// Looked up by name in the app's own package. A missing name gives id 0, and getString
		// then throws instead of returning null.
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

	/** The address of the maker's catalogue of games and news. */
	public static String getCatalogueURL() {
		return sCatalogueURL;
	}

	/** The store page of the maker's games. */
	public static String getMoreGamesURL() {
		return sMoreGamesURL;
	}
}
