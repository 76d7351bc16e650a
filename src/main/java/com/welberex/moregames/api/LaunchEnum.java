/*
 * Names the five screens the more-games module can be opened on.
 */
package com.welberex.moregames.api;

public enum LaunchEnum {
	
	HOT,
	 
	GAMES,
	
	NEWS,
	
	MY_GAMES,
	
	DEFAULT;

}
