/*
 * Stores the last downloaded catalogue in SQLite and answers the screens' and the service's
 * queries about it. saveCatalogue reads the keys of the rows already stored, then replaces both
 * tables inside one transaction. A row whose key was missing before is marked fresh, which the two
 * count methods sum up. Every public method is synchronized on the single shared instance, so a
 * save running on a download thread and reads from the UI follow one another rather than
 * overlapping.
 */
package com.welberex.moregames.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welberex.core.entity.BaseGameInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the last catalogue's games and news. An item that was not in the catalogue stored before
 * is fresh.
 */
public class DBManager extends SQLiteOpenHelper {

	private static DBManager sInstance;
	private final Context mContext;

	/** One instance per application. */
	public static synchronized DBManager getInstance(Context context) {
		Context application = context.getApplicationContext();
		// A new helper is built only on the first call or when the application context differs
		// from the one held, so every caller in one process shares a single database helper.
		if (sInstance == null || sInstance.mContext != application) {
			sInstance = new DBManager(application);
		}
		return sInstance;
	}

	private DBManager(Context context) {
		// The schema is version 1 and onUpgrade does nothing, so a later version number would keep
		// the old tables unchanged.
		super(context, "moregames.db", null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// fresh is stored as 0 or 1; 1 means the item's key was not among the rows stored before
		// the last save.
		db.execSQL("CREATE TABLE games (apk_id TEXT, name TEXT, url TEXT, icon TEXT, version TEXT, license TEXT, hot INTEGER, fresh INTEGER)");
		db.execSQL("CREATE TABLE news (title TEXT, text TEXT, date INTEGER, fresh INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Replaces the stored catalogue with the catalogue's games and news. */
	public synchronized void saveCatalogue(JSONArray games, JSONArray news) throws JSONException {
		SQLiteDatabase db = getWritableDatabase();
		// The old keys must be read before the deletes below, because the fresh flags are worked
		// out from them. A first save finds empty sets, so every item is fresh.
		Set<String> oldGames = getKeys(db, "SELECT apk_id FROM games");
		// A news key is its title, one space and its date, built here in SQL and at the insert in
		// Java in the same form. For example, a title of Sale with date 1000 gives "Sale 1000" in
		// both places.
		Set<String> oldNews = getKeys(db, "SELECT title || ' ' || date FROM news");
		// Any exception thrown before setTransactionSuccessful ends the transaction without
		// success. The deletes then roll back and the previous catalogue stays as it was.
		db.beginTransaction();
		try {
			db.delete("games", null, null);
			db.delete("news", null, null);
			for (int i = 0; i < games.length(); i++) {
				JSONObject game = games.getJSONObject(i);
				ContentValues values = new ContentValues();
				for (String key : new String[] {"apk_id", "name", "url", "icon", "version"}) {
					// getString throws JSONException when a key is missing, which aborts the whole
					// save.
					values.put(key, game.getString(key));
				}
				// valueOf throws IllegalArgumentException for a license name that is neither FREE
				// nor PAID. That is not a JSONException, but it still rolls the save back.
				values.put("license", BaseGameInfo.GameLicense.valueOf(game.getString("license")).name());
				// optBoolean gives false when hot is absent, so such a game never appears in the
				// hot tab.
				values.put("hot", game.optBoolean("hot"));
				values.put("fresh", !oldGames.contains(game.getString("apk_id")));
				db.insertOrThrow("games", null, values);
			}
			for (int i = 0; i < news.length(); i++) {
				JSONObject item = news.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("title", item.getString("title"));
				values.put("text", item.getString("text"));
				values.put("date", item.getLong("date"));
				values.put("fresh", !oldNews.contains(item.getString("title") + " " + item.getLong("date")));
				db.insertOrThrow("news", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static Set<String> getKeys(SQLiteDatabase db, String query) {
		Set<String> keys = new HashSet<String>();
		Cursor cursor = db.rawQuery(query, null);
		while (cursor.moveToNext()) {
			keys.add(cursor.getString(0));
		}
		cursor.close();
		return keys;
	}

	/** All games, or only the hot ones, in catalogue order. */
	public synchronized List<BaseGameInfo> getGames(boolean hotOnly) {
		List<BaseGameInfo> games = new ArrayList<BaseGameInfo>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT apk_id, name, url, icon, version, license FROM games"
				+ (hotOnly ? " WHERE hot" : "") + " ORDER BY rowid", null);
		while (cursor.moveToNext()) {
			games.add(new BaseGameInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), BaseGameInfo.GameLicense.valueOf(cursor.getString(5))));
		}
		cursor.close();
		return games;
	}

	/** The news, newest first: columns _id, title, text and date. */
	public synchronized Cursor getNews() {
		// The caller owns the returned cursor and must close it. Rows with the greatest date come
		// first.
		return getReadableDatabase().rawQuery("SELECT rowid AS _id, title, text, date FROM news ORDER BY date DESC", null);
	}

	public synchronized int getFreshGamesCount() {
		return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM games WHERE fresh", null);
	}

	/** The fresh news dated at or before the time (milliseconds). */
	public synchronized int getFreshNewsCount(long time) {
		// The bound time arrives as text, but the date column has INTEGER affinity, so SQLite
		// compares the two as numbers. News dated after the given time is not counted.
		return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
				"SELECT COUNT(*) FROM news WHERE fresh AND date <= ?", new String[] {String.valueOf(time)});
	}
}
