/* SKELETON: to be written by the more-games issue. */
package com.welberex.moregames.activities;

import android.app.Activity;

public class MoreGamesTabActivity extends Activity {
}
