/*
 * Callback that receives the counts of new games and news.
 */
package com.welberex.moregames.api;

public interface MoreGamesAction {
	
	public void processNewData(int gamesAmount, int newsAmount);
}
