/*
 * Drives the expansion-file screen of the game in a Robolectric host through its main paths: the
 * licence check and its pause, the cellular prompt, progress texts and screenshots, cancelling
 * with Back, verifying a delivered file, and the case with no download screen. AsyncTasks are sent
 * to a paused executor, so a verification runs only when verify releases it. Each test launches
 * through GameHost after choosing a store, and the download-screen tests also bind and start the
 * downloader service around the launch.
 */
package com.ixviro.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.welberex.mysteryisland2.free.CFMainActivity;
import com.welberex.mysteryisland2.free.GameHost;
import com.welberex.mysteryisland2.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExpansionDownloadTest {

    /**
     * Holds the tasks submitted to it until runAll, so a test can assert the state before
     * background work has finished.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private ServiceController<CFGoogleDownloaderService> service;
    private CFMainActivity activity;

    private void launchFromGooglePlay() {
        GameHost.prepare(GameHost.GOOGLE_PLAY, true);
        // The executor is swapped before the launch, so the AsyncTasks that the activity starts
        // during creation are held by the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = GameHost.launch().get();
    }

    /** The host's part: it runs the download service that the app starts, and binds it. */
    private void launchWithTheService() {
        // The service controller exists before the launch. After the launch it is started with the
        // intent the app itself sent, using startId 1.
        service = GameHost.bindDownloadService();
        launchFromGooglePlay();
        service.withIntent(GameHost.startedBy(CFGoogleDownloaderService.class)).startCommand(0, 1);
        GameHost.idle();
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.textStatus)).getText().toString();
    }

    private void assertStatus(int string) {
        assertEquals(activity.getString(string), status());
    }

    private void licenceReply() {
        // Advances the main looper's clock by one second, which is time enough for a licence
        // answer to arrive unless the download is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the resource id that the ImageView's drawable was built from, so the tests can
     * compare screenshots by drawable id.
     */
    private int shot(int view) {
        return shadowOf(((ImageView) activity.findViewById(view)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void downloadScreenLicenceRefusalPauseResumeButtonsAndProgress() {
        launchWithTheService();
        View bar = activity.findViewById(R.id.progressBar);
        // While the download runs the bar offers pause; after a pause it offers resume.
        assertStatus(R.string.text_press_progressbar_pause); // the licence check runs

        bar.performClick();
        GameHost.idle();
        licenceReply(); // paused: no reply comes
        assertStatus(R.string.text_press_progressbar_resume);

        bar.performClick();
        GameHost.idle();
        assertStatus(R.string.text_press_progressbar_pause);
        licenceReply();
        // The licence check refuses, so the status shows the unlicensed failure.
        assertStatus(R.string.state_failed_unlicensed);

        // The downloader field is private, so it is read by reflection to call its download
        // callbacks directly.
        CFGoogleDownloader downloader = ReflectionHelpers.getField(activity, "cfGoogleDownloader");
        downloader.onDownloadStateChanged(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
        View cellular = activity.findViewById(R.id.approveCellular);
        assertEquals(View.VISIBLE, cellular.getVisibility());
        activity.findViewById(R.id.wifiSettingsButton).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.resumeOverCellular).performClick();
        GameHost.idle();
        assertEquals(View.GONE, cellular.getVisibility());
        // The resume over cellular reaches the service, whose first log records flags 1.
        assertEquals("download flags 1", ShadowLog.getLogsForTag("DownloaderService").get(0).msg);
        assertStatus(R.string.text_press_progressbar_pause);

        // The expected texts trace as follows: 250000 of 1000000 bytes is 25%. 250000 / 1048576 ≈
        // 0.24 MB and 1000000 / 1048576 ≈ 0.95 MB. A speed of 512 bytes a millisecond is 512 ×
        // 1000 / 1024 = 500 KB/s. 90000 ms left is 1:30.
        downloader.onDownloadProgress(new DownloadProgressInfo(1000000, 250000, 90000, 512));
        assertEquals("25%", ((TextView) activity.findViewById(R.id.progressAsPercentage)).getText().toString());
        assertEquals("0.24MB / 0.95MB", ((TextView) activity.findViewById(R.id.progressAsFraction)).getText().toString());
        assertEquals("500.00 KB/s", ((TextView) activity.findViewById(R.id.progressAverageSpeed)).getText().toString());
        assertEquals("Time left: 1:30", ((TextView) activity.findViewById(R.id.progressTimeRemaining)).getText().toString());
        assertEquals(R.drawable.scr_shot_0, shot(R.id.imageScreen1));
        assertEquals(R.drawable.scr_shot_1, shot(R.id.imageScreen2));
        // One pair a call, each due 10 points after the last; the last shot pairs with the 9th.
        for (int percent = 20; percent <= 90; percent += 10) {
            downloader.onDownloadProgress(new DownloadProgressInfo(100, percent, 0, 1));
        }
        // After the calls at 20 to 90 percent, the second image has reached the last shot.
        assertEquals(R.drawable.scr_shot_9, shot(R.id.imageScreen2));
        downloader.onDownloadProgress(new DownloadProgressInfo(100, 100, 0, 1));
        // At 100 percent the pair wraps round: shot 9 moves to the first image and shot 0 returns
        // in the second.
        assertEquals(R.drawable.scr_shot_9, shot(R.id.imageScreen1));
        assertEquals(R.drawable.scr_shot_0, shot(R.id.imageScreen2));
    }

    private Dialog back() {
        // Back pauses the download and shows the confirmation dialog, which ShadowDialog reports
        // as the latest one.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameHost.idle();
        assertStatus(R.string.text_press_progressbar_resume);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksToCancelTheDownload() {
        launchWithTheService();
        Dialog dialog = back();
        dialog.findViewById(R.id.button_confirm_cancel).performClick();
        GameHost.idle();
        assertFalse(dialog.isShowing());
        assertStatus(R.string.text_press_progressbar_pause);

        dialog = back();
        // The touch at (0, 0) is an ACTION_DOWN outside the dialog's content, which closes the
        // dialog the same way as Cancel.
        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        GameHost.idle();
        assertFalse(dialog.isShowing());
        assertStatus(R.string.text_press_progressbar_pause);

        View yes = back().findViewById(R.id.button_confirm_yes);
        assertEquals(Integer.valueOf(0), GameHost.exitStatusOf(yes::performClick));
        GameHost.idle();
        assertStatus(R.string.state_failed_cancelled);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Named and placed as Google Play delivers it for version 1. */
    private File expansionFile(boolean zip) throws IOException {
        // The version-1 main file of the game's package, placed in the folder that the game reads
        // its resources from.
        File file = new File(GameHost.resourceFolder(), "main.1." + GameHost.PACKAGE + ".obb");
        OutputStream out = new FileOutputStream(file);
        if (zip) {
            // A zip file gets one entry, and the single byte below becomes its content. A plain
            // file holds just that byte and so fails zip validation.
            out = new ZipOutputStream(out);
            ((ZipOutputStream) out).putNextEntry(new ZipEntry("scene.lua"));
        }
        out.write(1);
        out.close();
        return file;
    }

    private void verify() {
        // The held verification task runs first; idling the main looper afterwards delivers its
        // result to the activity.
        background.runAll();
        GameHost.idle();
    }

    @Test
    public void aDeliveredFileIsVerifiedRenamedAndTheGameStarts() throws IOException {
        File delivered = expansionFile(true);
        launchFromGooglePlay();
        assertStatus(R.string.text_verifying_download);
        verify();
        assertFalse(delivered.exists());
        assertTrue(new File(GameHost.resourceFolder(), "resources.crp").isFile());
        assertEquals(CFMainActivity.mGameScreen, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void aBadFileOrAFailedRenameStopsWithItsText() throws IOException {
        // A file that is not a zip fails validation. The status then tells the user that tapping
        // the bar closes the app, and the tap finishes the activity.
        expansionFile(false);
        launchFromGooglePlay();
        verify();
        assertEquals(activity.getString(R.string.text_validation_failed) + ". "
                + activity.getString(R.string.text_press_progressbar_close), status());
        activity.findViewById(R.id.progressBar).performClick();
        assertTrue(activity.isFinishing());

        expansionFile(true);
        launchFromGooglePlay();
        // A directory already named resources.crp makes the rename fail, so the error text appears
        // and the download layout stays on screen.
        new File(GameHost.resourceFolder(), "resources.crp").mkdir();
        verify();
        assertTrue(status().startsWith("Error prepare resources"));
        assertNotNull(activity.findViewById(R.id.layout_downloader));
    }

    @Test
    public void amazonWithoutResourcesLogsTheError() {
        GameHost.prepare(GameHost.AMAZON, true);
        activity = GameHost.launch().get();
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals("Can't find game resources for current device provider!",
                ShadowLog.getLogsForTag("Cocos2dxActivity").get(0).msg);
        assertNull(activity.findViewById(R.id.layout_downloader));
    }
}
