/* SKELETON: to be written by the more-games issue. */
package com.welberex.core.entity;

public class BaseGameInfo implements GameInfo {

	private static final long serialVersionUID = 1L;

	public enum GameLicense { FREE, PAID }

	public enum GameStatus { INSTALLED, NEW_UPDATE, BILLED }

	private String mApkId;
	private String mName;
	private String mUrl;
	private String mVersion;
	private GameLicense mLicense;
	private GameStatus mStatus;

	public String getApkId() { return mApkId; }
	public String getName() { return mName; }
	public String getUrl() { return mUrl; }
	public String getVersion() { return mVersion; }
	public GameLicense getLicense() { return mLicense; }
	public GameStatus getStatus() { return mStatus; }
	public void setStatus(GameStatus status) { mStatus = status; }
}
