package com.welberex.mysteryisland2.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.android.vending.billing.InAppBillingStandIn;
import com.ixviro.downloader.CFGoogleDownloaderService;
import com.ixviro.misc.CFPromos;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the tests: the device a launch finds, the main looper, the native stand-in's
 * printed calls and the process exit, which is trapped so that the test's own process goes on.
 */
public final class GameHost {

    public static final String PACKAGE = "com.welberex.mysteryisland2.free";
    public static final String GOOGLE_PLAY = "com.android.vending";
    public static final String AMAZON = "com.amazon.venezia";

    private GameHost() {
    }

    /**
     * Clears what an earlier launch left in static fields, then sets the store and the storage. The
     * splash shows once a process, as after an earlier launch (LaunchTest shows it): its 4-second
     * AsyncTasks would hold up the AsyncTasks of the tests that follow.
     */
    public static void prepare(String installer, boolean storageMounted) {
        CFMainActivity.startWithSplash = false;
        // CFPromos keeps the billing service, its flag, the chart flag and the more-games helper
        // in static fields; a launch must find them cleared.
        CFPromos.mInAppService = null;
        CFPromos.mInAppConnected = false;
        CFPromos.mainMenuChartBoosted = false;
        CFPromos.mMoreGamesHelper = null;
        // The installer decides the store branch: Google Play, Amazon, or null for an unknown one.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(PACKAGE, installer);
        ShadowEnvironment.setExternalStorageState(
                storageMounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
    }

    /** The folder of the expansion file and of resources.crp. */
    public static File resourceFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PACKAGE);
        // The result is ignored, since the folder may already exist from an earlier test.
        folder.mkdirs();
        return folder;
    }

    /** The expansion file already delivered and renamed, as after an earlier launch. */
    public static void placeResources() {
        try {
            // An empty file is enough. createNewFile returns false when the file already exists,
            // which is fine on a second launch.
            new File(resourceFolder(), "resources.crp").createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The host's part: Google Play's billing service, bound to the intent that the game binds. */
    public static InAppBillingStandIn bindBilling() {
        Application app = RuntimeEnvironment.getApplication();
        InAppBillingStandIn billing = new InAppBillingStandIn(app);
        // Robolectric hands this binder to any bindService whose intent equals this one.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND"),
                new ComponentName(GOOGLE_PLAY, "InAppBillingService"), billing);
        return billing;
    }

    /**
     * The host's part: the game's download service, created and bound to the intent that the game
     * binds; startedBy(service) gives the intent that starts it.
     */
    public static ServiceController<CFGoogleDownloaderService> bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, CFGoogleDownloaderService.class);
        ServiceController<CFGoogleDownloaderService> service =
                Robolectric.buildService(CFGoogleDownloaderService.class).create();
        // The test calls onBind once; the game's bind receives that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                service.get().onBind(bind));
        return service;
    }

    /** The first intent that the game sent to the service (a start; the later ones bind). */
    public static Intent startedBy(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, service);
        // Throws NoSuchElementException when the game never started the service.
        return shadowOf(app).getAllStartedServices().stream().filter(intent::filterEquals).findFirst().get();
    }

    /** A package installed on the device, with its version name. */
    public static void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts the game as the launcher does. */
    public static ActivityController<CFMainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(PACKAGE, CFMainActivity.class.getName());
        // setup() runs create, start, resume and makes the activity visible.
        return Robolectric.buildActivity(CFMainActivity.class, intent).setup();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void idleUntil(BooleanSupplier condition) {
        // Polls every 20 ms for up to 30 s. Idling after each sleep runs what background threads
        // posted to the main looper.
        long end = System.currentTimeMillis() + 30000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The running stand-in of the maker's web service; close stops it and waits until it has ended. */
    public interface Server extends AutoCloseable {
        @Override
        void close() throws InterruptedException;
    }

    /**
     * Starts the stand-in of the maker's web service on this machine, as the README starts it by
     * hand, on the port of the address that the settings name; returns once it takes connections.
     */
    public static Server startMakerServer(int port, File signups) throws IOException, InterruptedException {
        // Runs the server as a single-file Java source with the JDK running the tests. The
        // relative paths need the project root as working directory.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/MakerServer.java", String.valueOf(port), "stubs/server/data", signups.getPath())
                .inheritIO().start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // The connection succeeds only once the server listens; try-with-resources closes the
            // probe at once.
            try (Socket probe = new Socket("localhost", port)) {
                return () -> {
                    server.destroy();
                    server.waitFor();
                };
            } catch (IOException e) {
                // Gives up early when the process has died, and stops it before rethrowing the
                // last connection error.
                if (!server.isAlive() || System.currentTimeMillis() > end) {
                    server.destroy();
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** What the native stand-in printed while the action ran (one line a call). */
    public static String nativeCalls(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so every printed line lands in the buffer. The old stream comes back even
        // when the action throws.
        System.setErr(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        // Decoded with the platform's default charset.
        return printed.toString();
    }

    /** The status that the action passed to System.exit, or null when it called none. */
    public static Integer exitStatusOf(Runnable action) {
        ExitTrap trap = new ExitTrap();
        // The JVM must permit installing a security manager at run time, or this call throws.
        System.setSecurityManager(trap);
        try {
            action.run();
        } catch (SecurityException e) {
            // Only the exception from a trapped exit is swallowed; any other SecurityException
            // propagates.
            if (trap.status == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(null);
        }
        return trap.status;
    }

    private static final class ExitTrap extends SecurityManager {
        Integer status;

        /**
         * Every permission is granted, including setting the manager back to null, so only exit is
         * intercepted.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int exitStatus) {
            status = exitStatus;
            // Throwing stops the exit and unwinds the action up to exitStatusOf.
            throw new SecurityException("System.exit(" + exitStatus + ")");
        }
    }
}
