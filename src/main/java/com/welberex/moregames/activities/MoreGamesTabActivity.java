/*
 * Builds a tabbed catalogue screen from the games and news that DBManager stored. onCreate reads
 * each list, wraps it in an adapter and passes it to addTab together with its view. addTab makes a
 * tap on row N open the Nth game's url, so every adapter must list its games in the same order as
 * the list passed beside it. The hot tab shows icons in a three-column grid, and processNewImage
 * redraws that grid as each icon arrives. The my-games tab keeps only the games whose status is
 * installed or has an update.
 */
package com.welberex.moregames.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;

import com.welberex.core.entity.BaseGameInfo;
import com.welberex.core.utils.ImageAdapter;
import com.welberex.core.utils.ImageCache;
import com.welberex.core.utils.ImageLoadListener;
import com.welberex.core.utils.InstalledGameSaver;
import com.welberex.moregames.R;
import com.welberex.moregames.db.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue in four tabs: hot (0), games (1), news (2) and my games (3); the "target_tab"
 * extra picks the one shown first.
 */
public class MoreGamesTabActivity extends TabActivity implements ImageLoadListener {

	private static final String TAG = "MoreGamesTabActivity";

	private ImageAdapter mHotAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_host_layout);
		DBManager db = DBManager.getInstance(this);

		List<BaseGameInfo> hot = db.getGames(true);
		// The icons are collected in the same order as hot, so grid cell N shows the icon of
		// hot.get(N), the game that a tap on that cell opens.
		List<String> icons = new ArrayList<String>();
		for (BaseGameInfo game : hot) {
			icons.add(game.getIconUrl());
		}
		ImageCache.setCacheEnabled(true);
		// The activity is passed as the load listener, so each finished icon comes back through
		// processNewImage and processError.
		mHotAdapter = new ImageAdapter(icons, this, this);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		addTab(R.string.hot, grid, mHotAdapter, hot);

		List<BaseGameInfo> games = db.getGames(false);
		addTab(R.string.games, new ListView(this), getNames(games), games);

		// A cursor adapter needs an _id column, which getNews supplies as an alias of rowid. The
		// games list is null here, so addTab sets no click listener and tapping a news row does
		// nothing.
		addTab(R.string.news, new ListView(this), new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
				db.getNews(), new String[] {"title", "text"}, new int[] {android.R.id.text1, android.R.id.text2}, 0), null);

		// The statuses must be set before the filter below reads them. Only games marked INSTALLED
		// or NEW_UPDATE go into myGames; games with a null status or BILLED are left out.
		InstalledGameSaver.checkIfInstalled(this, games);
		List<BaseGameInfo> myGames = new ArrayList<BaseGameInfo>();
		for (BaseGameInfo game : games) {
			if (game.getStatus() == BaseGameInfo.GameStatus.INSTALLED || game.getStatus() == BaseGameInfo.GameStatus.NEW_UPDATE) {
				myGames.add(game);
			}
		}
		addTab(R.string.my_games, new ListView(this), getNames(myGames), myGames);

		// With no extra the index is 0, the hot tab. The tabs were added in the order hot, games,
		// news, my games, which fixes indexes 0 to 3.
		getTabHost().setCurrentTab(getIntent().getIntExtra("target_tab", 0));
	}

	private ListAdapter getNames(List<BaseGameInfo> games) {
		// The string is looked up by name in the running app's package and used as a format with
		// the game's name as its argument, for games that have a new update.
		int update = getResources().getIdentifier("welberex_moregames_update", "string", getPackageName());
		List<String> names = new ArrayList<String>();
		for (BaseGameInfo game : games) {
			names.add(game.getStatus() == BaseGameInfo.GameStatus.NEW_UPDATE ? getString(update, game.getName()) : game.getName());
		}
		return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
	}

	/** Adds a tab showing the view; tapping one of the games opens its store url. */
	private void addTab(int label, final AdapterView<ListAdapter> view, ListAdapter adapter, final List<BaseGameInfo> games) {
		view.setAdapter(adapter);
		if (games != null) {
			view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
					// The position indexes the same list that the adapter was built from, so row
					// and game agree; a url that is not valid reaches the intent as given.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(games.get(position).getUrl())));
				}
			});
		}
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(getString(label)).setIndicator(getString(label))
				.setContent(new TabHost.TabContentFactory() {
					public View createTabContent(String tag) {
						// The factory returns the one view made in onCreate, so the tab shows that
						// instance rather than a new one each time.
						return view;
					}
				}));
	}

	public void processNewImage(Bitmap bitmap) {
		// notifyDataSetChanged must run on the main thread, so the call is posted there. The
		// bitmap is not used; the adapter redraws its cells and picks up whatever has loaded.
		runOnUiThread(new Runnable() {
			public void run() {
				mHotAdapter.notifyDataSetChanged();
			}
		});
	}

	public void processError(Throwable t) {
		// A failed icon only logs; its cell is left as it is and the other icons keep loading.
		Log.w(TAG, "An icon was not loaded", t);
	}
}
