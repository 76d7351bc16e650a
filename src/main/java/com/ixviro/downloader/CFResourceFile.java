package com.ixviro.downloader;

/**
 * One expansion file that the game needs: main or patch, its version, its size (0 when not known)
 * and whether its entries are checked as a zip.
 */
public class CFResourceFile {

    /**
     * Every field is final, so an instance never changes after construction.
     */
    public final String mName;
    public final boolean mIsMain;
    public final int mFileVersion;
    /**
     * A value of 0 means the size is not known.
     */
    public final long mFileSize;
    public final boolean mIsZip;

    public CFResourceFile(String name, boolean isMain, int fileVersion, long fileSize, boolean isZip) {
        mName = name;
        mIsMain = isMain;
        mFileVersion = fileVersion;
        mFileSize = fileSize;
        mIsZip = isZip;
    }
}
