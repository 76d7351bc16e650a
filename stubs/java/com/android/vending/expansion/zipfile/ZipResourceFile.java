/* SKELETON: to be written by the expansion-download issue. */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;

public class ZipResourceFile {

    public static final class ZipEntryRO {
        public String mFileName;
        public long mCompressedLength;
        public long mUncompressedLength;
        public long mCRC32;

        public String getZipFileName() {
            return null;
        }
    }

    public ZipResourceFile(String zipFileName) throws IOException {
        throw new IOException("not written yet");
    }

    public ZipEntryRO[] getAllEntries() {
        return new ZipEntryRO[0];
    }

    public InputStream getInputStream(String assetPath) throws IOException {
        throw new IOException("not written yet");
    }
}
