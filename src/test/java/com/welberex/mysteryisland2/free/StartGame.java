package com.welberex.mysteryisland2.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviro.downloader.CFGoogleDownloaderService;
import com.welberex.moregames.services.MoreGamesConnectionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start example, outside the default test run: `mvn -B test -Dtest=StartGame`. It launches the
 * game as a new user installing from Google Play finds it (external storage mounted, no expansion
 * file yet), does the host's part for the services that the activity binds or starts, and prints
 * what the screen shows. The more-games service reaches the maker's web service only when its
 * stand-in runs (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        // Runs before the launch below, so the game starts in the state this call sets up.
        GameHost.prepare(GameHost.GOOGLE_PLAY, true);
        // Set before the launch, which is what creates the activity.
        CFMainActivity.startWithSplash = true;

        // Google Play's billing service, and the download service, as the host binds them.
        GameHost.bindBilling();
        // The controller is kept so that the start command below can reach the same service
        // instance.
        ServiceController<CFGoogleDownloaderService> downloader = GameHost.bindDownloadService();

        CFMainActivity game = GameHost.launch().get();

        // The services that the activity started (the first intent of each: the later ones bind).
        downloader.withIntent(GameHost.startedBy(CFGoogleDownloaderService.class)).startCommand(0, 1);
        Robolectric.buildService(MoreGamesConnectionService.class, GameHost.startedBy(MoreGamesConnectionService.class))
                .create().startCommand(0, 1);
        GameHost.idle();
        // Five seconds of main-looper time let delayed posts due in that time run, so replies that
        // come after a wait reach the screen too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        System.out.println("The screen shows:");
        print(game.getWindow().getDecorView(), "  ");
        System.out.println("The log says:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeps INFO and above (INFO, WARN, ERROR, ASSERT) and drops tags beginning "Robo".
            if (item.type >= Log.INFO && !item.tag.startsWith("Robo")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
    }

    /**
     * Depth first, two more spaces per level. A hidden view and its whole subtree are skipped. A
     * view with neither id nor text prints no line, but its children still print, one level
     * deeper.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        // View.NO_ID is -1, so a view without an id gets no name here.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
