/*
 * Checks the game's dialogs and promo actions on a launched activity with resources in place. The
 * dialogs are exit, rate, purchase or earn, the offer wall and saving an image to the gallery.
 * GameHost.nativeCalls runs an action and returns the native calls it caused as newline-separated
 * text, so tests assert on which calls happened and in which order. Each dialog is found as
 * ShadowDialog's latest and driven with clicks, key events and touches.
 */
package com.ixviro.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sponsorpay.sdk.android.publisher.OfferWallActivity;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.welberex.mysteryisland2.free.CFMainActivity;
import com.welberex.mysteryisland2.free.GameHost;
import com.welberex.mysteryisland2.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private CFMainActivity activity;

    @Before
    public void launchTheGame() {
        GameHost.prepare(GameHost.GOOGLE_PLAY, true);
        GameHost.placeResources();
        // The unlock item is cleared before each launch, so no test starts with an item left over
        // from another.
        SponsorPayPublisher.setUnlockItem(null, false);
        GameHost.bindBilling();
        activity = GameHost.launch().get();
        GameHost.idle();
    }

    /** Back pressed and released, as a phone delivers it to a window. */
    private static void back(Consumer<KeyEvent> window) {
        window.accept(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.accept(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static <T> T last(List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list, so a missing log entry fails the
        // test.
        return list.get(list.size() - 1);
    }

    private static Dialog shown() {
        // Asserts the dialog is showing, so a test fails here if the action opened nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String tap(Dialog dialog, int id) {
        // Returns the native calls caused by the click, for assertions with contains.
        return GameHost.nativeCalls(() -> dialog.findViewById(id).performClick());
    }

    @Test
    public void backInTheGameOpensTheExitDialog() {
        // Back is delivered as a press and a release; the game is told through nativeBackKeyAction
        // and then shows the exit dialog.
        assertTrue(GameHost.nativeCalls(() -> back(activity::dispatchKeyEvent)).contains("nativeBackKeyAction()"));
        Dialog exit = shown();
        assertEquals(activity.getString(R.string.text_dialog_exit),
                ((TextView) exit.findViewById(R.id.text_confirmation)).getText().toString());
        tap(exit, R.id.button_confirm_cancel);
        assertFalse(exit.isShowing());

        back(activity::dispatchKeyEvent);
        Dialog again = shown();
        // An ACTION_DOWN at (1, 1) closes this dialog just as Cancel did.
        again.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(again.isShowing());

        back(activity::dispatchKeyEvent);
        Dialog last = shown();
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // exit status out of it.
        Integer[] status = new Integer[1];
        String calls = GameHost.nativeCalls(
                () -> status[0] = GameHost.exitStatusOf(() -> last.findViewById(R.id.button_confirm_yes).performClick()));
        assertEquals(Integer.valueOf(0), status[0]);
        // Saving the game state must come immediately before clearing the cache folder; the
        // newline between them checks that order.
        assertTrue(calls, calls.contains("nativeSaveGameState()\nnativeClearCacheFolder()"));
        // The exit goes through the exit status checked above, not through finish.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rateDialogNeedsAStoreAppAndRatePageOpensTheUrl() {
        String url = "market://details?id=" + GameHost.PACKAGE;
        CFPromos.showRateDialog();
        Dialog rate = shown();
        tap(rate, R.id.button_rate_now);
        assertFalse(rate.findViewById(R.id.button_rate_now).isEnabled());
        assertTrue(((TextView) rate.findViewById(R.id.text_rate_confirmation)).getText().toString().startsWith("ERROR"));
        back(rate::dispatchKeyEvent);
        assertTrue(rate.isShowing());
        tap(rate, R.id.button_rate_later);
        assertFalse(rate.isShowing());
        assertEquals("logEvent Rate_Later_Tap", last(ShadowLog.getLogsForTag("Flurry")).msg);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The fake store entry makes the rate intent resolve, which is what the second dialog
        // needs.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = GameHost.GOOGLE_PLAY;
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), store);
        CFPromos.showRateDialog();
        Dialog second = shown();
        assertTrue(tap(second, R.id.button_rate_now).contains("nativeSetVariable(application.constants.isGameRated, true)"));
        assertFalse(second.isShowing());
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());

        CFPromos.openRatePage();
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void purchaseDialogBuysEarnsAndGoesBack() {
        CFPromos.showPurchaseDialog("chapter2");
        Dialog buy = shown();
        tap(buy, R.id.image_button_purchase);
        assertEquals(activity.getString(R.string.text_not_connected), ShadowToast.getTextOfLatestToast());
        assertTrue(last(ShadowLog.getLogsForTag("CF_Dialog")).msg.endsWith("RESPONSE_CODE == 6"));
        assertTrue(tap(buy, R.id.image_button_purchase).contains("nativeGoToMainMenu()"));
        assertFalse(buy.isShowing());

        CFPromos.showPurchaseDialog("chapter2");
        Dialog earn = shown();
        assertTrue(tap(earn, R.id.image_button_earn).contains("nativeGoToMainMenu()"));
        assertFalse(earn.isShowing());
        assertEquals("chapter2", shadowOf(activity).getNextStartedActivity()
                .getStringExtra(SponsorPayPublisher.EXTRA_ITEM_ID));

        // An empty item id leaves nothing to earn, so Earn is disabled and starts no activity.
        CFPromos.showPurchaseDialog("");
        Dialog none = shown();
        tap(none, R.id.image_button_earn);
        assertFalse(none.findViewById(R.id.image_button_earn).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(tap(none, R.id.button_back).contains("nativeGoToMainMenu()"));
        assertFalse(none.isShowing());

        CFPromos.showPurchaseDialog("chapter2");
        Dialog key = shown();
        assertTrue(GameHost.nativeCalls(() -> back(key::dispatchKeyEvent)).contains("nativeGoToMainMenu()"));
        assertFalse(key.isShowing());
    }

    @Test
    public void sponsorPayOpensTheOfferWallOrSaysNoItemIsLocked() {
        CFPromos.showSponsorPay("chapter2");
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("chapter2", wall.getStringExtra(SponsorPayPublisher.EXTRA_ITEM_ID));

        CFPromos.showSponsorPay("");
        assertEquals(activity.getString(R.string.sponsor_no_locked_items_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveImageToGalleryInsertsAnExistingImage() throws Exception {
        File image = new File(activity.getFilesDir(), "shot_1.png");
        // A real PNG from the app's drawables is copied in, so the insert works on decodable image
        // data.
        Files.copy(Paths.get("src/main/res/drawable/splash_0.png"), image.toPath());
        assertTrue(CFPromos.saveImageToGallery(image.getPath()));
        // The display name is the app name followed directly by the file name without its
        // extension, with no separator, e.g. the app name followed by shot_1.
        assertEquals(activity.getString(R.string.app_name) + "shot_1", last(shadowOf(CFPromos.mContentResolver).getInsertStatements())
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // A path to a file that does not exist makes the save return false.
        assertFalse(CFPromos.saveImageToGallery(new File(activity.getFilesDir(), "none.png").getPath()));
    }
}
