/*
 * Holds one catalogue game as DBManager reads it back. The id, name, links, version and license
 * are set once by the constructor. The status is the only field that changes afterwards: it is
 * filled in later by a check against the device.
 */
package com.welberex.core.entity;

/**
 * A game of the maker's catalogue; its status says whether it is installed, has an update or was
 * bought.
 */
public class BaseGameInfo implements GameInfo {

	private static final long serialVersionUID = 1L;

	public enum GameLicense { FREE, PAID }

	public enum GameStatus { INSTALLED, NEW_UPDATE, BILLED }

	private String mApkId;
	private String mName;
	private String mUrl;
	private String mIconUrl;
	private String mVersion;
	private GameLicense mLicense;
	/**
	 * The constructor leaves this null, and it stays null until setStatus runs, so a game that was
	 * never checked matches none of the GameStatus values.
	 */
	private GameStatus mStatus;

	public BaseGameInfo(String apkId, String name, String url, String iconUrl, String version, GameLicense license) {
		mApkId = apkId;
		mName = name;
		mUrl = url;
		mIconUrl = iconUrl;
		mVersion = version;
		mLicense = license;
	}

	public String getApkId() { return mApkId; }
	public String getName() { return mName; }
	public String getUrl() { return mUrl; }
	public String getIconUrl() { return mIconUrl; }
	public String getVersion() { return mVersion; }
	public GameLicense getLicense() { return mLicense; }
	public GameStatus getStatus() { return mStatus; }
	public void setStatus(GameStatus status) { mStatus = status; }
}
