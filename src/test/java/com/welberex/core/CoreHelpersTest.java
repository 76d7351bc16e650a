/*
 * Checks two core helpers under Robolectric: InstalledGameSaver.checkIfInstalled, which sets each
 * game's status from the packages installed on the device, and ImageCache, which fetches bitmaps
 * by URL for a listener and keeps them under that URL. Packages are installed through GameHost
 * before the list is checked, because the check reads the device's package manager. ImageCache is
 * used through static calls, so its entries persist from one call to the next; the concurrency
 * test empties it before it asserts anything.
 */
package com.welberex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.welberex.core.entity.BaseGameInfo;
import com.welberex.core.entity.BaseGameInfo.GameLicense;
import com.welberex.core.entity.BaseGameInfo.GameStatus;
import com.welberex.core.utils.ImageCache;
import com.welberex.core.utils.ImageLoadListener;
import com.welberex.core.utils.InstalledGameSaver;
import com.welberex.mysteryisland2.free.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CoreHelpersTest {

    /**
     * The Robolectric application, passed to the helpers as their Context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkIfInstalledMarksInstalledAndUpdatedGamesAndResetsStaleOnes() {
        // "a.same" is installed at the version its game names, and "a.other" at 1.0 while its game
        // names 2.0; the test expects INSTALLED for the first and NEW_UPDATE for the second.
        GameHost.install("a.same", "1.0");
        GameHost.install("a.other", "1.0");
        BaseGameInfo same = game("a.same", "1.0", GameLicense.FREE);
        // Same apkId as the game above but PAID: both entries come out INSTALLED, so each list
        // entry is checked on its own and duplicates are not merged.
        BaseGameInfo twin = game("a.same", "1.0", GameLicense.PAID);
        BaseGameInfo other = game("a.other", "2.0", GameLicense.FREE);
        BaseGameInfo goneFree = game("a.free", "1.0", GameLicense.FREE);
        BaseGameInfo gonePaid = game("a.paid", "1.0", GameLicense.PAID);
        // Neither package is installed, so these preset statuses show what a stale status becomes:
        // the FREE game ends with a null status and the PAID one ends with BILLED.
        goneFree.setStatus(GameStatus.INSTALLED);
        gonePaid.setStatus(GameStatus.NEW_UPDATE);

        InstalledGameSaver.checkIfInstalled(app, Arrays.asList(same, twin, other, goneFree, gonePaid));

        assertEquals(GameStatus.INSTALLED, same.getStatus());
        assertEquals(GameStatus.INSTALLED, twin.getStatus());
        assertEquals(GameStatus.NEW_UPDATE, other.getStatus());
        assertNull(goneFree.getStatus());
        assertEquals(GameStatus.BILLED, gonePaid.getStatus());
    }

    @Test
    public void imageCacheLoadsAnImageAndAFailureTurnsCachingOff() throws Exception {
        // The server listens on 8765, the port in the icon URLs below; try-with-resources stops
        // the server process even when an assertion fails.
        try (GameHost.Server server = GameHost.startMakerServer(8765, File.createTempFile("signups", ".txt"))) {
            // Copy-on-write because the listener may be called from a loader thread while the test
            // thread polls the size.
            List<Object> heard = new CopyOnWriteArrayList<>();
            ImageLoadListener listener = new ImageLoadListener() {
                public void processError(Throwable t) {
                    heard.add(t);
                }

                public void processNewImage(Bitmap bitmap) {
                    heard.add(bitmap);
                }
            };
            String icon = "http://localhost:8765/moregames/icon_one.png";
            ImageCache.setCacheEnabled(true);
            ImageCache.obtainBitmap(icon, listener, app);
            // idleUntil runs the main looper between checks, so a callback posted there is
            // delivered.
            GameHost.idleUntil(() -> heard.size() == 1);
            // The bitmap handed to the listener is the very object that the cache holds under the
            // URL.
            assertSame(ImageCache.get(icon), heard.get(0));
            assertEquals(48, ((Bitmap) heard.get(0)).getWidth());

            ImageCache.obtainBitmap("http://localhost:8765/moregames/missing.png", listener, app);
            GameHost.idleUntil(() -> heard.size() == 2);
            // A missing file on the server reaches processError as a FileNotFoundException.
            assertTrue(heard.get(1) instanceof FileNotFoundException);
            // After that failure the test expects no callback at all for a further icon within 500
            // ms, so the list still holds two entries.
            ImageCache.obtainBitmap("http://localhost:8765/moregames/icon_two.png", listener, app);
            Thread.sleep(500);
            assertEquals(2, heard.size());
        }
    }

    @Test
    public void imageCacheTakesLoaderThreadsAddingWhileItIsRead() throws Exception {
        // Exceptions thrown in the loader threads would not fail the test by themselves, so they
        // are collected and asserted empty afterwards.
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Thread[] loaders = new Thread[4];
        String[] folders = new String[loaders.length];
        for (int t = 0; t < loaders.length; t++) {
            // Each thread has its own URL prefix, so 4 threads × 2000 = 8000 distinct keys are
            // added.
            String folder = folders[t] = "http://localhost:8765/loader" + t + "/";
            loaders[t] = new Thread(() -> {
                try {
                    for (int i = 0; i < 2000; i++) {
                        ImageCache.add(folder + i, image);
                        // Reading key i / 2 mixes reads of earlier keys with writes, e.g. at i = 7
                        // the thread reads key 3 right after adding key 7.
                        ImageCache.get(folder + i / 2);
                    }
                } catch (Throwable e) {
                    failures.add(e);
                }
            });
            loaders[t].start();
        }
        for (Thread loader : loaders) {
            loader.join();
        }
        // Counts how many of the 8000 keys still have a bitmap once all threads have joined.
        int held = 0;
        for (String folder : folders) {
            for (int i = 0; i < 2000; i++) {
                held += ImageCache.get(folder + i) == null ? 0 : 1;
            }
        }
        // The cache is emptied before the assertions, so a failing assertion cannot leave entries
        // for later tests.
        ImageCache.clean();
        assertEquals(Arrays.asList(), failures);
        // The test expects some entries to remain but no more than 31 of the 8000; the count is
        // the failure message.
        assertTrue(String.valueOf(held), held > 0 && held <= 31);
    }

    private static BaseGameInfo game(String apkId, String version, GameLicense license) {
        return new BaseGameInfo(apkId, apkId, "market://details?id=" + apkId, null, version, license);
    }
}
