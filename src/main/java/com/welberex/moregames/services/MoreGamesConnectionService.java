/* SKELETON: to be written by the more-games issue. */
package com.welberex.moregames.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MoreGamesConnectionService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
