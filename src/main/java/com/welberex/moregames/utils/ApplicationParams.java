/* SKELETON: to be written by the more-games issue. */
package com.welberex.moregames.utils;

import android.content.Context;

public class ApplicationParams {

	public static void init(Context context) {
	}

	public static String getMoreGamesURL() {
		return null;
	}
}
