/*
 * Checks the promotions and outside services wired into CFMainActivity. Each test first calls
 * launch(store), which resets the static state, places the resources, binds the billing service
 * and then starts the activity and idles the main looper. Results are read from Robolectric's log,
 * per service tag, through logs; from toasts; and from the native calls printed to System.err and
 * captured by GameHost.nativeCalls. Unlock items are reset before each test because
 * SponsorPayPublisher keeps them between tests.
 */
package com.welberex.mysteryisland2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.vending.billing.InAppBillingStandIn;
import com.ixviro.misc.CFPromos;
import com.ixviro.misc.SendTagsHelper;
import com.sponsorpay.sdk.android.publisher.AbstractResponse;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/** Promotions and outside services around the game activity (jobs 7, 8, 11-15, 19). */
@RunWith(RobolectricTestRunner.class)
public class PromosTest {

    /**
     * The Robolectric application, used to send broadcasts and read the shadow's started and
     * unbound services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The billing service bound for the latest launch; tests set item prices on it.
     */
    private InAppBillingStandIn billing;
    /**
     * The controller of the latest launch, used to drive the lifecycle and deliver new intents.
     */
    private ActivityController<CFMainActivity> game;

    @Before
    public void forgetItems() {
        // Runs before each test, so unlock items set in one test are not seen by the next.
        SponsorPayPublisher.setUnlockItem(null, false);
    }

    /**
     * Billing must be bound before the launch so that the game's bind finds it; the final idle
     * runs the work the launch posted.
     */
    private CFMainActivity launch(String store) {
        GameHost.prepare(store, true);
        GameHost.placeResources();
        billing = GameHost.bindBilling();
        game = GameHost.launch();
        GameHost.idle();
        return game.get();
    }

    /**
     * Joins the messages of one tag, each followed by '|': messages "a" and "b" give "a|b|", and
     * none gives "".
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('|');
        }
        return all.toString();
    }

    @Test
    public void googlePlayLaunchStartsEveryServiceAndTheLifecycleFollows() {
        CFMainActivity activity = launch(GameHost.GOOGLE_PLAY);
        // On Google Play the billing connection is up right after launch.
        assertTrue(CFPromos.mInAppConnected);
        // The tags are sent in the background, so the test waits for the launch tag to appear in
        // the log.
        GameHost.idleUntil(() -> logs("Pushwoosh").contains("sendTags {TAG_" + GameHost.PACKAGE + "_LAUNCHED="));
        assertTrue(logs("Pushwoosh").startsWith("onStartup 00000-00000 sender 000000000000|"));
        // A fresh helper submits tags on its own; its status is read only once canSendTags is true
        // again.
        SendTagsHelper tags = new SendTagsHelper();
        tags.submitTags(activity, GameHost.PACKAGE);
        GameHost.idleUntil(tags::canSendTags);
        assertEquals(R.string.status_success, tags.getSendTagsStatus());
        assertEquals("setAppsFlyerKey placeholder-apps-flyer-key|sendTracking " + GameHost.PACKAGE
                + " key placeholder-apps-flyer-key|", logs("AppsFlyer"));
        assertEquals("start 0000|", logs("SponsorPay"));

        // Pausing and stopping ends the Flurry session and reaches Chartboost's onStop.
        game.pause().stop();
        assertEquals("onStartSession placeholder-flurry-key|onEndSession|", logs("Flurry"));
        assertEquals("onCreate placeholder-chartboost-id|startSession placeholder-chartboost-id|onStart|onStop|",
                logs("Chartboost"));
        game.destroy();
        // Destroying the activity unbinds the billing connection.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(CFPromos.mInAppServiceConn));
    }

    @Test
    public void amazonSetsStoreAndRateLinksAndUnknownStoreIsLogged() {
        launch(GameHost.AMAZON);
        // On Amazon billing is not connected, nothing is logged for AppsFlyer and Pushwoosh is not
        // started.
        assertFalse(CFPromos.mInAppConnected);
        assertEquals("", logs("AppsFlyer"));
        assertFalse(logs("Pushwoosh").contains("onStartup"));
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + GameHost.PACKAGE, CFPromos.mRateDialogHelper.mStrParam);
        CFPromos.callMoreGames();
        // More games opens the Amazon link with "&showAll=1" and logs a Flurry event.
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + GameHost.PACKAGE + "&showAll=1",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(logs("Flurry").endsWith("|logEvent MoreGames_Tap|"));

        // A launch with no installer logs the unknown provider; the regex allows any object hash
        // after the "@".
        launch(null);
        assertTrue(logs("Cocos2dxActivity").matches("Unknown device provider in .*CFMainActivity@\\w+ at preparePromos\\(\\)\\|"));
    }

    @Test
    public void pushEventsShowTheirMessages() {
        launch(GameHost.GOOGLE_PLAY);
        // Each pair is an intent extra and the toast it should show; only the push message
        // includes the extra's value.
        String[][] events = {{"PUSH_RECEIVE_EVENT", "push message is hello"}, {"REGISTER_EVENT", "register"},
                {"UNREGISTER_EVENT", "unregister"}, {"REGISTER_ERROR_EVENT", "register error"},
                {"UNREGISTER_ERROR_EVENT", "unregister error"}};
        for (String[] event : events) {
            // newIntent delivers the intent to the running activity.
            game.newIntent(new Intent().putExtra(event[0], "hello"));
            assertEquals(event[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void purchaseResultMarksTheGamePurchasedOrLogsTheFailure() {
        CFMainActivity activity = launch(GameHost.GOOGLE_PLAY);
        // A successful purchase of full_game prints one native call setting the purchased flag and
        // shows a toast.
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"packageName\":\"" + GameHost.PACKAGE + "\",\"productId\":\"full_game\",\"purchaseState\":0}");
        assertEquals("nativeSetVariable(application.constants.isGamePurchased, true)\n",
                GameHost.nativeCalls(() -> activity.onActivityResult(80862618, Activity.RESULT_OK, data)));
        assertEquals("Purchase complete: full_game", ShadowToast.getTextOfLatestToast());

        // Resets the toasts so that the count below sees only the cancelled result.
        ShadowToast.reset();
        // A cancelled result with RESPONSE_CODE 1 makes no native call and shows no toast; only
        // the log line appears.
        assertEquals("", GameHost.nativeCalls(() -> activity.onActivityResult(80862618, Activity.RESULT_CANCELED,
                new Intent().putExtra("RESPONSE_CODE", 1))));
        assertEquals("Bought was failed!|", logs("Cocos2dxActivity"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void fullGamePriceIsWhatBillingReportsAndTheGameIsUnpaid() {
        launch(GameHost.GOOGLE_PLAY);
        // A price for another item is ignored: the full-game price stays "" until full_game itself
        // has one.
        billing.setPrice("other_item", "$1.00");
        assertEquals("", CFPromos.getFullGamePrice());
        billing.setPrice("full_game", "$4.99");
        assertEquals("$4.99", CFPromos.getFullGamePrice());
        assertFalse(CFPromos.isGameAlreadyPurchased());
    }

    @Test
    public void unlockStatusSetsOneVariablePerItemAndAnErrorLeavesThemAlone() {
        // Items set before launch: the launch prints their variables among other native calls,
        // hence contains, while setSPItemsLocks alone prints exactly these two lines in this
        // order.
        SponsorPayPublisher.setUnlockItem("map", true);
        SponsorPayPublisher.setUnlockItem("lamp", false);
        String locks = "nativeSetVariable(application.constants.map, true)\n"
                + "nativeSetVariable(application.constants.lamp, false)\n";
        assertTrue(GameHost.nativeCalls(() -> launch(GameHost.GOOGLE_PLAY)).contains(locks));
        assertEquals(locks, GameHost.nativeCalls(CFPromos::setSPItemsLocks));

        // An anonymous subclass whose initializer sets the protected error fields.
        AbstractResponse error = new AbstractResponse() {
            {
                mErrorType = RequestErrorType.ERROR_NO_INTERNET_CONNECTION;
                mErrorMessage = "offline";
            }
        };
        // After the error, setSPItemsLocks makes no native call and logs that item data is
        // missing.
        assertEquals("", GameHost.nativeCalls(() -> {
            CFPromos.mSponsorPayListener.onSPUnlockRequestError(error);
            CFPromos.setSPItemsLocks();
        }));
        assertTrue(logs("SponsorPay").contains("onSPUnlockRequestError: \nERROR_NO_INTERNET_CONNECTION() offline|"
                + "Can't set locks for SP virtual items! Items data not found|"));
    }

    @Test
    public void mainMenuInterstitialShowsOnceOthersEveryTime() {
        launch(GameHost.GOOGLE_PLAY);
        // The test expects the capitalised repeat of the main menu to show nothing, both Level 2
        // calls to show, and an empty location to show as Default.
        for (String location : new String[] {"Main menu", "MAIN MENU", "Level 2", "Level 2", ""}) {
            CFPromos.showChartBoost(location);
        }
        assertTrue(logs("Chartboost").endsWith(
                "|showInterstitial Main menu|showInterstitial Level 2|showInterstitial Level 2|showInterstitial Default|"));
    }

    @Test
    public void flurryEventsAreLogged() {
        launch(GameHost.GOOGLE_PLAY);
        // Both calls log Flurry events, the newsletter one as Subscribe_Tap.
        CFPromos.sendFlurryEvent("Hint_Used");
        CFPromos.callNewsletter();
        assertTrue(logs("Flurry").endsWith("|logEvent Hint_Used|logEvent Subscribe_Tap|"));
    }

    @Test
    public void installReferrerReachesAppsFlyerThenSponsorPay() {
        // The referrer is sent with no launch; after idling, the AppsFlyer receiver logs just
        // before the SponsorPay one.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(GameHost.PACKAGE)
                .putExtra("referrer", "utm_source=ads"));
        GameHost.idle();
        // Joins all tags into one string, so the order across the two services can be checked.
        StringBuilder order = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            order.append(item.tag).append(' ').append(item.msg).append('|');
        }
        assertTrue(order.toString().contains(
                "AppsFlyer onReceive referrer utm_source=ads|SponsorPay onReceive referrer utm_source=ads|"));
    }
}
