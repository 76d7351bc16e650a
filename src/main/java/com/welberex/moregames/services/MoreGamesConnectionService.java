/*
 * Fetches the catalogue JSON from the configured address on a new background thread, saves its
 * games and news arrays through DBManager, and then broadcasts the counts of fresh items. A
 * download runs each time the service is started and each time the repeat action is received while
 * the service is alive. The settings must be loaded in onCreate before any download reads the
 * address.
 */
package com.welberex.moregames.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.welberex.moregames.db.DBManager;
import com.welberex.moregames.utils.ApplicationParams;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Downloads the maker's catalogue when started and on each REPEAT_DOWNLOAD broadcast, stores it
 * and broadcasts SUBMIT_STATUS with the counts of fresh games and news.
 */
public class MoreGamesConnectionService extends Service {

	private static final String TAG = "MoreGamesService";

	/**
	 * The receiver is registered in onCreate and unregistered in onDestroy, so repeats are heard
	 * only while the service exists.
	 */
	private final BroadcastReceiver mRepeatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			download();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// getCatalogueURL reads the static that init fills, so init must run before the first
		// download.
		ApplicationParams.init(this);
		registerReceiver(mRepeatReceiver, new IntentFilter("com.elinext.android.welberex.REPEAT_DOWNLOAD"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		download();
		// Once the system kills the service it is not restarted; the next start or repeat
		// broadcast downloads again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mRepeatReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void download() {
		// Each call starts its own thread, so two downloads can overlap; the synchronized
		// DBManager methods keep their saves from interleaving.
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(ApplicationParams.getCatalogueURL()).openStream();
					JSONObject catalogue;
					try {
						// The \A delimiter makes the whole stream one token. An empty response
						// makes next throw, which the catch below logs like any other failure.
						catalogue = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					} finally {
						in.close();
					}
					DBManager db = DBManager.getInstance(MoreGamesConnectionService.this);
					db.saveCatalogue(catalogue.getJSONArray("games"), catalogue.getJSONArray("news"));
					Intent status = new Intent("com.elinext.android.welberex.SUBMIT_STATUS");
					status.putExtra("games_updates_count", db.getFreshGamesCount());
					// Passing the current time leaves out news dated in the future from the count.
					status.putExtra("news_updates_count", db.getFreshNewsCount(System.currentTimeMillis()));
					sendBroadcast(status);
				} catch (Exception e) {
					Log.e(TAG, "Catalogue download failed", e);
				}
			}
		}).start();
	}
}
