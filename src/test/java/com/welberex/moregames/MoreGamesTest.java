/*
 * Drives the "more games" feature end to end on a Google Play install. A launch starts
 * MoreGamesConnectionService, which the test builds and marks as running; with no server the
 * download fails and nothing is broadcast. With the local server up, the test waits for the status
 * broadcast, checks the update counts, opens the tab activity and reads its lists, clicks an
 * entry, waits for the grid images and relaunches to see zero fresh items. Teardown checks that
 * the service is stopped and its receivers are unregistered. The status, delivered and texts
 * helpers read broadcasts and tab rows.
 */
package com.welberex.moregames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixviro.misc.CFPromos;
import com.welberex.moregames.activities.MoreGamesTabActivity;
import com.welberex.moregames.services.MoreGamesConnectionService;
import com.welberex.mysteryisland2.free.CFMainActivity;
import com.welberex.mysteryisland2.free.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

    /**
     * The Robolectric application, used to reach the shadow that records started services,
     * activities and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onGooglePlayTheCatalogueArrivesAndFillsTheFourTabs() throws Exception {
        // Google Play as installer with storage mounted; resources.crp is put in place so that the
        // launch finds it.
        GameHost.prepare(GameHost.GOOGLE_PLAY, true);
        GameHost.placeResources();
        // Both samples installed at 1.0; the "My games" tab later lists them, with the second
        // marked "(update)".
        GameHost.install("com.welberex.sample.one", "1.0");
        GameHost.install("com.welberex.sample.two", "1.0");
        ActivityController<CFMainActivity> main = GameHost.launch();
        Intent start = new Intent(app, MoreGamesConnectionService.class);
        // The launch must have started the service; filterEquals matches on the component and not
        // on extras.
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(start::filterEquals));
        // Robolectric records the start without creating the service, so the test builds it and
        // runs onStartCommand with flags 0 and start id 1.
        ServiceController<MoreGamesConnectionService> service =
                Robolectric.buildService(MoreGamesConnectionService.class, start).create().startCommand(0, 1);
        // Lists the service as running in the ActivityManager shadow, so code that asks for
        // running services finds it on later launches.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = start.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        // No server yet: the download fails, is logged and broadcasts nothing.
        GameHost.idleUntil(() -> !ShadowLog.getLogsForTag("MoreGamesService").isEmpty());
        // The failed download broadcast no SUBMIT_STATUS intent.
        assertNull(status());

        try (GameHost.Server server = GameHost.startMakerServer(8765, File.createTempFile("signups", ".txt"))) {
            // Asks again now that the server answers; the result is awaited through delivered,
            // since it arrives on another thread.
            CFPromos.mMoreGamesHelper.getModuleUpdates(main.get());
            GameHost.idleUntil(this::delivered);
            assertEquals(3, status().getIntExtra("games_updates_count", -1));
            assertEquals(1, status().getIntExtra("news_updates_count", -1));
            // An array lets the lambda write its results; they are asserted right after the call
            // with no idling, so the callback has run before getModuleUpdates returns.
            int[] counts = new int[2];
            CFPromos.mMoreGamesHelper.getModuleUpdates((games, news) -> {
                counts[0] = games;
                counts[1] = news;
            });
            assertArrayEquals(new int[] {3, 1}, counts);

            // callMoreGames starts the tab activity, which the test builds from the recorded start
            // intent.
            CFPromos.callMoreGames();
            TabHost tabs = Robolectric.buildActivity(MoreGamesTabActivity.class, shadowOf(app).getNextStartedActivity())
                    .setup().get().getTabHost();
            assertEquals(1, tabs.getCurrentTab());
            // texts switches tabs, so after the three calls the current tab is 3, "My games".
            assertEquals("Games[Game One, Game Two, Game Three]", texts(tabs, 1));
            assertEquals("News[Coming soon, New release]", texts(tabs, 2));
            assertEquals("My games[Game One, Game Two (update)]", texts(tabs, 3));
            // This list is therefore "My games"; position 1 is Game Two, whose market link must
            // open.
            AdapterView<?> list = (AdapterView<?>) tabs.getCurrentView();
            list.performItemClick(null, 1, 1);
            assertEquals("market://details?id=com.welberex.sample.two", shadowOf(app).getNextStartedActivity().getDataString());

            // Tab 0 holds a grid of two cells.
            tabs.setCurrentTab(0);
            AdapterView<?> grid = (AdapterView<?>) tabs.getCurrentView();
            assertEquals(2, grid.getCount());
            // Robolectric's TabHost never lays its content out: the test asks for the cells as a layout pass would.
            int[] changes = new int[1];
            // Each bitmap that finishes loading is expected to notify observers once, so two
            // changes mean that both images are in.
            grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
                public void onChanged() {
                    changes[0]++;
                }
            });
            // Asking for the cells with no view to reuse starts the image loads.
            grid.getAdapter().getView(0, null, grid);
            grid.getAdapter().getView(1, null, grid);
            GameHost.idleUntil(() -> changes[0] == 2);
            // Views built after the loads show a drawable.
            assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
            assertNotNull(((ImageView) grid.getAdapter().getView(1, null, grid)).getDrawable());

            // The next launch pings the running service; the catalogue is the same, so nothing is fresh.
            shadowOf(app).clearBroadcastIntents();
            // A second launch; delivered waits for the new status broadcast after the list was
            // cleared.
            GameHost.launch();
            GameHost.idleUntil(this::delivered);
            // The sum of both counts is 0: nothing new since the first download.
            assertEquals(0, status().getIntExtra("games_updates_count", -1) + status().getIntExtra("news_updates_count", -1));
        }

        // Destroying the main activity stops the service, recorded with the service's component.
        main.destroy();
        assertEquals(start.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        // Only after the service's own destroy are both receivers gone.
        service.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.elinext.android.welberex.SUBMIT_STATUS")).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.elinext.android.welberex.REPEAT_DOWNLOAD")).isEmpty());
    }

    /**
     * The first SUBMIT_STATUS broadcast recorded since the last clear, or null when there is none.
     */
    private Intent status() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.elinext.android.welberex.SUBMIT_STATUS".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The game's helper has the status once its receiver, which unregisters itself on delivery, is
     * gone: the service records the broadcast on its own thread before the main looper delivers it.
     */
    private boolean delivered() {
        // Both conditions are needed: the broadcast is recorded before the main looper has
        // delivered it.
        return status() != null
                && shadowOf(app).getReceiversForIntent(new Intent("com.elinext.android.welberex.SUBMIT_STATUS")).isEmpty();
    }

    /**
     * Selects the tab and reads each row's text1, e.g. "News[Coming soon, New release]"; the tab
     * stays selected afterwards.
     */
    private static String texts(TabHost tabs, int tab) {
        tabs.setCurrentTab(tab);
        AdapterView<?> list = (AdapterView<?>) tabs.getCurrentView();
        List<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText());
        }
        return tabs.getCurrentTabTag() + texts;
    }
}
