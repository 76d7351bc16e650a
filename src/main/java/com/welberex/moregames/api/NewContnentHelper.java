/*
 * Drives the more-games module: it starts a background service, asks it by broadcast to download
 * content, and waits for a status broadcast carrying update counts. Two flags form three states:
 * not set up, waiting (mInitilized true), and data received (mDataRecieved true). Each public call
 * branches on that state to answer at once from the database, set up the receiver, or re-send the
 * request. Opening the screen falls back to a market link when launching fails.
 */
package com.welberex.moregames.api;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import com.welberex.moregames.activities.MoreGamesTabActivity;
import com.welberex.moregames.db.DBManager;
import com.welberex.moregames.services.MoreGamesConnectionService;
import com.welberex.moregames.utils.ApplicationParams;

import java.util.Calendar;

public class NewContnentHelper implements MoreGamesAction {

	private static final String TAG = "NewContentHelper";

	private Context mContext;
	private DBManager mDBManager;
	private DataFromServiceReciever mConnectionWithService;
	private boolean mDataRecieved;
	private boolean mInitilized;
	private LaunchEnum mLaunchEnum;

	/**
	 * Shared by every instance and written from the status broadcast, while counts given to
	 * callers come from the database.
	 */
	private static int mNewsAmount;

	private static int mGamesAmount;

	public NewContnentHelper(Context context) {
		mContext = context;
		mDBManager = DBManager.getInstance(context);
		ApplicationParams.init(context);
	}

	/**
	 * Once data has arrived, the callback runs at once with database counts. Before setup, a
	 * receiver is registered that calls back later. While waiting, the request is only re-sent, so
	 * the callback given first stays the one notified.
	 */
	public void getModuleUpdates(MoreGamesAction callback) {
		if (mDataRecieved) {
			callback.processNewData(getFreshGamesAmount(), getFreshNewsAmount());
		} else if (!mInitilized) {
			initServiceConnection(callback);
		} else {
			requestRepeatDownload();
		}
	}

	public void startMoreGamesModule(LaunchEnum launchEnum) {
		try {
			if (mDataRecieved) {
				startModuleGUI(launchEnum);
			} else if (!mInitilized) {
				mLaunchEnum = launchEnum;
				initServiceConnection(this);
			} else {
				requestRepeatDownload();
			}
		} catch (Exception e) {
			Log.w(TAG, "MoreGamesModule cannot be started, dropping back to market link.");
			startGooglePlayMoreGames();
		}
	}

	private int getFreshNewsAmount() {
		if (mDataRecieved) {
			Calendar calendar = Calendar.getInstance();
			return mDBManager.getFreshNewsCount(calendar.getTimeInMillis());
		} else {
			// -1 marks that nothing has arrived yet.
			return -1;
		}
	}

	private int getFreshGamesAmount() {
		return mDataRecieved ? mDBManager.getFreshGamesCount() : -1;
	}

	private void startGooglePlayMoreGames() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(ApplicationParams.getMoreGamesURL()));
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.i(TAG, "No Market application installed: Stopping module");
		}
	}

	private void startModuleGUI(LaunchEnum launchEnum) {
		Intent intent = new Intent(mContext, MoreGamesTabActivity.class);
		// Tab indices: 0 hot, 1 games, 2 news, 3 my games
		int targetTabIndex = 0;
		switch (launchEnum) {
		case DEFAULT:
			targetTabIndex = getDefaultTargetTabIndex();
			break;
		case MY_GAMES:
			targetTabIndex = 3;
			break;
		case NEWS:
			targetTabIndex = 2;
			break;
		case GAMES:
			targetTabIndex = 1;
			break;
		case HOT:
			targetTabIndex = 0;
			break;
		}
		intent.putExtra("target_tab", targetTabIndex);
		mContext.startActivity(intent);
	}

	private int getDefaultTargetTabIndex() {
		int targetTabIndex;
		// News is chosen only when it has strictly more fresh items: games 3 and news 5 give 2,
		// while a tie of 4 and 4 gives 1.
		if (getFreshGamesAmount() < getFreshNewsAmount()) {
			targetTabIndex = 2;
		} else {
			targetTabIndex = 1;
		}
		return targetTabIndex;
	}

	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns true on the first running service whose class name matches.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (MoreGamesConnectionService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void initServiceConnection(MoreGamesAction callback) {
		if (!isMyServiceRunning()) {
			mContext.startService(new Intent(mContext.getApplicationContext(), MoreGamesConnectionService.class));
		}
		// The receiver is registered before the request goes out so a fast reply is not missed.
		// Setting mInitilized last makes later calls only re-send the request.
		IntentFilter intentFilter = new IntentFilter("com.elinext.android.welberex.SUBMIT_STATUS");
		mConnectionWithService = new DataFromServiceReciever(callback);
		mContext.registerReceiver(mConnectionWithService, intentFilter);
		requestRepeatDownload();
		mInitilized = true;
	}

	private void requestRepeatDownload() {
		Intent pingService = new Intent("com.elinext.android.welberex.REPEAT_DOWNLOAD");
		mContext.sendBroadcast(pingService);
	}

	public void stopServiceConnection() {
		if (isMyServiceRunning()) {
			mContext.stopService(new Intent(mContext.getApplicationContext(), MoreGamesConnectionService.class));
		}
		// Skipped once data has arrived, because the receiver has then unregistered itself and
		// cleared mInitilized.
		if (mInitilized) {
			mContext.unregisterReceiver(mConnectionWithService);
		}
	}

	private class DataFromServiceReciever extends BroadcastReceiver {
		private MoreGamesAction mMoreGamesAction;

		public DataFromServiceReciever(MoreGamesAction moreGamesAction) {
			super();
			mMoreGamesAction = moreGamesAction;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "Data received");
			// Keys missing from the extras read as 0.
			mNewsAmount = intent.getExtras().getInt("news_updates_count");
			mGamesAmount = intent.getExtras().getInt("games_updates_count");
			if (mMoreGamesAction != null) {
				mMoreGamesAction.processNewData(mGamesAmount, mNewsAmount);
			}
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. Catching it lets the flags below still be updated.
			try {
				mContext.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
				Log.i(TAG, "Reciever not registered");
			}

			// From now on, public calls answer from the database instead of contacting the
			// service.
			mDataRecieved = true;
			mInitilized = false;
		}
	}

	@Override
	public void processNewData(int gamesAmount, int newsAmount) {
	}
}
