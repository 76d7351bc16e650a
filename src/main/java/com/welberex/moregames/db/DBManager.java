/* SKELETON: to be written by the more-games issue. */
package com.welberex.moregames.db;

import android.content.Context;

public class DBManager {

	private static DBManager sInstance;

	public static synchronized DBManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DBManager();
		}
		return sInstance;
	}

	public int getFreshGamesCount() {
		return 0;
	}

	public int getFreshNewsCount(long time) {
		return 0;
	}
}
