/*
 * Drives the subscriber screen as the game opens it: each test launches the game, asks CFPromos
 * for the newsletter, builds the activity from the intent the game started, then fills the name
 * and email fields and taps Subscribe. One test checks that a blank email brings the invalid-email
 * alert, then, with a server on port 8765, that the wait dialog shows, the sign-up lands in the
 * server's file as one tab-separated line with the app's name, and the thanks button finishes the
 * screen. The other, with no server, expects the request-failed alert and that Back finishes the
 * screen.
 */
package com.welberex.subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.ixviro.misc.CFPromos;
import com.welberex.mysteryisland2.free.GameHost;
import com.welberex.mysteryisland2.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SubscriberActivityTest {

    private SubscriberActivity openFromGame() {
        GameHost.prepare(GameHost.GOOGLE_PLAY, true);
        GameHost.placeResources();
        Activity game = GameHost.launch().get();
        CFPromos.callNewsletter();
        // The game's next started activity is the intent that callNewsletter made; setup() takes
        // the activity through create, start and resume, so its views exist before subscribe looks
        // them up.
        return Robolectric.buildActivity(SubscriberActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static void subscribe(Activity screen, String name, String email) {
        ((EditText) screen.findViewById(R.id.welberex_subscriber_NameEditText)).setText(name);
        ((EditText) screen.findViewById(R.id.welberex_subscriber_EmailEditText)).setText(email);
        screen.findViewById(R.id.welberex_subscriber_SubscribeButton).performClick();
    }

    private static void assertErrorShown(Activity screen, int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.welberex_subscriber_error_title), shadowOf(dialog).getTitle().toString());
        assertEquals(screen.getString(message), shadowOf(dialog).getMessage().toString());
        // Pressing OK dismisses the alert, as a user would, before the test goes on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void signUpReachesTheServerAndShowsTheThanks() throws Exception {
        SubscriberActivity screen = openFromGame();
        // A blank email is refused with an alert and no wait dialog, since assertErrorShown casts
        // the latest dialog to AlertDialog.
        subscribe(screen, "Ann", "");
        assertErrorShown(screen, R.string.welberex_subscriber_invalid_email_text);

        File signups = File.createTempFile("signups", ".txt");
        try (GameHost.Server server = GameHost.startMakerServer(8765, signups)) {
            subscribe(screen, "Ann Lee", "ann@example.com");
            // The cast holds only if the click showed the wait dialog before returning.
            ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals(screen.getString(R.string.welberex_subscriber_wait), shadowOf(wait).getMessage().toString());
            // Idling stays inside the try so the server is still up until the request ends, which
            // the wait dialog's closing marks.
            GameHost.idleUntil(() -> !wait.isShowing());
        }
        // Name, email and app name, tab-separated, as exactly one line: a second sign-up or a
        // missing newline fails this.
        assertEquals("Ann Lee\tann@example.com\t" + screen.getString(R.string.app_name) + "\n", new String(Files.readAllBytes(signups.toPath()), "UTF-8"));
        assertTrue(screen.findViewById(R.id.welberex_subscriber_ThankLayout).isShown());
        screen.findViewById(R.id.welberex_subscriber_ThankButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withTheServerDownTheFailureShowsAndBackCloses() {
        SubscriberActivity screen = openFromGame();
        // A blank name with a good email still sends the request: a wait dialog is expected here,
        // not an alert.
        subscribe(screen, "", "ann@example.com");
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        // With nothing listening on the port the request fails, and the failure alert follows the
        // wait dialog's closing.
        GameHost.idleUntil(() -> !wait.isShowing());
        assertErrorShown(screen, R.string.welberex_subscriber_request_failed);

        screen.findViewById(R.id.welberex_subscriber_BackButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
