/*
 * Steps shared by the Robolectric tests. They reach the application and its shadow, open and close
 * MainManager, and poll the main looper until a condition holds. They also fake the active
 * network, the engine lock code and installed apps. The only state kept is the last opened main
 * screen. openMainScreen sets it, and closeMainScreen pauses it and forgets it.
 */
package com.welvovex.VrmaProLite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.welvovex.VrmaProLite.Manager.MainManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests. */
public final class TestSupport {
    /** The standard anti-virus test string. */
    public static final String EICAR =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /**
     * Set by openMainScreen so closeMainScreen can pause it; null when no screen is open.
     */
    private static ActivityController<MainManager> mainScreen;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Opens the main screen, behind the licence check. */
    public static ActivityController<MainManager> openMainScreen() {
        // setup() takes MainManager all the way to resumed, so its start-up work, such as starting
        // StartService, has already run.
        mainScreen = Robolectric.buildActivity(MainManager.class).setup();
        return mainScreen;
    }

    /** MainManager keeps its update receiver in a static field until it pauses: call after each test. */
    public static void closeMainScreen() {
        if (mainScreen != null) {
            // Forgotten after pausing, so a second call, or a test that never opened the screen,
            // does nothing.
            mainScreen.pause();
            mainScreen = null;
        }
    }

    /** Idles the main looper until the condition holds, for work that background threads post. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds from now. A condition still false after that fails the test instead of
        // hanging it.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs whatever background threads have posted. The 20 ms
            // sleep gives them time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The active network: a ConnectivityManager type, or null for none. */
    public static void setNetwork(Integer type) {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // null clears the active network, which the licence flow treats as no connection and
        // answers with 5404.
        shadowOf(connectivity).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Holds an engine lock code in the engine stand-in's storage. */
    public static void setEngineLock(int code) {
        // commit writes synchronously, so the lock code is stored before the switch's waiting loop
        // reads it.
        context().getSharedPreferences("VrmaLib_AntiMalware", Context.MODE_PRIVATE).edit().putInt("lock_status", code).commit();
    }

    /** Installs an app whose package file holds the given text. */
    public static void installApp(String packageName, String label, String content, String... permissions) throws IOException {
        File packageFile = File.createTempFile(packageName, ".apk");
        packageFile.deleteOnExit();
        // ISO-8859-1 turns each char below 256 into one byte, so the file holds text such as EICAR
        // byte for byte.
        Files.write(packageFile.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.sourceDir = packageFile.getPath();
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        info.requestedPermissions = permissions;
        // Registered with the shadow package manager, so package queries return this app with its
        // source file and permissions.
        shadowOf(context().getPackageManager()).installPackage(info);
    }
}
