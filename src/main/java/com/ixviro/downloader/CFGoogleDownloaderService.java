package com.ixviro.downloader;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The game's expansion-file download service.
 */
public class CFGoogleDownloaderService extends DownloaderService {
}
