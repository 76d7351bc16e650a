/*
 * Tests the game's first screen. With storage and resources, the splash dialog shows one image,
 * moves to the next on a click and closes on a second click, leaving the game screen as the
 * content's first child. Without external storage, an error dialog titled with the app name
 * appears, and its neutral button kills the process.
 */
package com.welberex.mysteryisland2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Process;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void withResourcesTheSplashesShowThenTheGameScreen() {
        GameHost.prepare(GameHost.GOOGLE_PLAY, true);
        // prepare turns the splash off for the other tests; this test turns it back on.
        CFMainActivity.startWithSplash = true;
        GameHost.placeResources();

        CFMainActivity activity = GameHost.launch().get();

        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        ImageView image = splash.findViewById(R.id.splash_image);
        assertEquals(R.drawable.splash_0, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The first click swaps the image; the second closes the dialog.
        image.performClick();
        assertEquals(R.drawable.splash_1, shadowOf(image.getDrawable()).getCreatedFromResId());

        image.performClick();
        assertFalse(splash.isShowing());

        // A static field: the edit text must come before the GL view, and the whole screen is the
        // first child of the content view.
        FrameLayout screen = CFMainActivity.mGameScreen;
        assertTrue(screen.getChildAt(0) instanceof Cocos2dxEditText);
        assertTrue(screen.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
        assertEquals(screen, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void withoutExternalStorageTheErrorDialogEndsTheProcess() {
        GameHost.prepare(GameHost.GOOGLE_PLAY, false);
        // Clears earlier kill records, so wasKilled reports only this launch.
        ShadowProcess.clearKilledProcesses();

        GameHost.launch();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is the app name followed by " error!".
        assertEquals(dialog.getContext().getString(R.string.app_name) + " error!", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling runs any work that the click posted before the kill is checked.
        GameHost.idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
