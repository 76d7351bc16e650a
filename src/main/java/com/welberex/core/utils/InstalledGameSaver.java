/*
 * Marks games as installed or updatable by comparing their apk ids and versions with the packages
 * the PackageManager reports. checkIfInstalled first resets earlier install states and indexes the
 * list by apk id in the static mGamesMap, then matches installed package names against it;
 * updateGameStatus later relies on that same map. checkCurrentgame runs the same check for one
 * game without touching the map.
 */
package com.welberex.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welberex.core.entity.BaseGameInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class InstalledGameSaver {

	/**
	 * Set by createMap when two games share an apk id; reset at the start of each checkIfInstalled
	 * call.
	 */
	private static boolean repeated;
	static HashMap<String, BaseGameInfo> mGamesMap = new HashMap<String, BaseGameInfo>();
	
	public static void checkIfInstalled(final Context context, final List<? extends BaseGameInfo> data) {
		repeated = false;
		createMap(data);

		for (Entry<String, String> entry : getAllInstalledApps(context).entrySet()) {  
			BaseGameInfo tempGame = mGamesMap.get(entry.getKey());
		    if (tempGame != null) {
		    	// A matching version name gives INSTALLED and any other gives NEW_UPDATE; games
		    	// with no matching package keep the status createMap left.
		    	if(entry.getValue().equals(tempGame.getVersion())) {
		    		tempGame.setStatus(BaseGameInfo.GameStatus.INSTALLED);
		    	}
		    	else {
		    		tempGame.setStatus(BaseGameInfo.GameStatus.NEW_UPDATE);
		    	}
		    }  
		} 

		// Duplicate apk ids share one map entry, so copy its status back to every game
		if (repeated) {
			updateGamesStatus(data);
		}
	}

	public static void updateGameStatus(BaseGameInfo game) {
		// The apk id must be in the map from the last checkIfInstalled call, or get returns null
		// and this call throws.
		mGamesMap.get(game.getApkId()).setStatus(game.getStatus());
	}
	
	private static void updateGamesStatus(List<? extends BaseGameInfo> data) {
		for (BaseGameInfo game : data) {
			game.setStatus(mGamesMap.get(game.getApkId()).getStatus());
		}
	}

	private static void createMap(final List<? extends BaseGameInfo> data) {      
		mGamesMap.clear();
		
		for (BaseGameInfo curGameInfo : data) {
			// Old install states are dropped before rechecking: a FREE game goes back to null, any
			// other licence to BILLED; other statuses are kept.
			if (curGameInfo.getStatus() != null)
				if (curGameInfo.getStatus() == BaseGameInfo.GameStatus.INSTALLED
						|| curGameInfo.getStatus() == BaseGameInfo.GameStatus.NEW_UPDATE) {
					if (curGameInfo.getLicense() == BaseGameInfo.GameLicense.FREE) {
						curGameInfo.setStatus(null);
					} else {
						curGameInfo.setStatus(BaseGameInfo.GameStatus.BILLED);
					}
				}

			// Later duplicates replace earlier ones, so for games A and B sharing an id, only B is
			// checked and its status is then copied to A.
			if (mGamesMap.put(curGameInfo.getApkId(), curGameInfo) != null) {	
				repeated = true; 
			}
		}
	}

	private static Map<String, String> getAllInstalledApps(Context context) {
		return prepareMap(context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA));
	}

	private static Map<String, String> prepareMap(List<PackageInfo> data) {
		Map<String, String> toReturn = new HashMap<String, String>();
		for (PackageInfo i : data) {
			toReturn.put(i.packageName, i.versionName);
		}
		return toReturn;
	}

	public static void checkCurrentgame(final Context context, BaseGameInfo game) {
	    Map<String, String> map = getAllInstalledApps(context);  
	    for (Entry<String, String> entry : map.entrySet()) {  
	        if (entry.getKey().equals(game.getApkId())) {
	        	if(entry.getValue().equals(game.getVersion())) {
		    		game.setStatus(BaseGameInfo.GameStatus.INSTALLED);
		    	} else {
		    		game.setStatus(BaseGameInfo.GameStatus.NEW_UPDATE);
		    	}
	        	break;
	        }
	    }  
	}
}
