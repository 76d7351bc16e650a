/*
 * Serializable read-only contract giving a game's URL, name and apk id as strings.
 */
package com.welberex.core.entity;

import java.io.Serializable;

public interface GameInfo extends Serializable {
	
	public abstract String getUrl();
	
	public abstract String getName();
	
	public abstract String getApkId();
		
}
