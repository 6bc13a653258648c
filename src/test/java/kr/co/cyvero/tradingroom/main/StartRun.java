package kr.co.cyvero.tradingroom.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.session.model.ServerConfig;
import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import stubserver.StubServer;

/**
 * Does the host's part of a start, for the Launcher and the start tests: the stub servers on
 * loopback, the server setting, the permissions onCreate checks, and MainActivity as Android
 * starts it; then runs the main looper while the app talks to the servers.
 */
final class StartRun {
    static final String HOST = "127.0.0.1";
    static final String KNOWN_KEY = "00000000-0000-4000-8000-000000000001";

    final StubServer server;
    ActivityController<MainActivity> controller;

    StartRun() throws Exception {
        System.setProperty(ServerConfig.HOST_SETTING, HOST);
        server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, the app's external files folder lies under the external storage root
        java.io.File files = app.getExternalFilesDir(null);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                files.getParentFile().getParentFile().getParentFile().toPath());
        // what the merged manifest's startup provider does on a device
        try {
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException e) {
            // already initialised in this process
        }
    }

    /** A port may still be held by an earlier run for a moment. */
    private static StubServer startServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return StubServer.start(HOST);
            } catch (java.net.BindException e) {
                if (i >= 150) throw e;
                Thread.sleep(400);
            }
        }
    }

    static void saveDeviceKey(String key) {
        DeviceUuidStore.saveUUIDFile(RuntimeEnvironment.getApplication(), key);
    }

    MainActivity launch(Intent intent) {
        controller = intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent);
        controller.setup();
        return controller.get();
    }

    /** Runs the main looper (and its clock) until done holds or the time limit passes. */
    static boolean runUntil(BooleanSupplier done, long limitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + limitMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    MainActivity activity() {
        return controller.get();
    }

    /** The screen index shown now (ScreenNavigator's current screen of the current mode). */
    static int screen() {
        Object nav = MainActivity.getScreen();
        int mode = (Integer) field(nav, "screenMode");
        return (Integer) field(nav, mode == 1 ? "currentLandscapeScreen" : "currentPortraitScreen");
    }

    AxisWizard wizard() {
        return (AxisWizard) field(activity(), "wizard");
    }

    /** The form attached to view viewKey, or null. */
    String formOn(int viewKey) {
        axForm form = wizard().getForm(viewKey);
        return form == null ? null : form.getName();
    }

    /** The form of the screen shown now. */
    String screenForm() {
        return formOn(Integer.parseInt((String) MainActivity.getScreenInterface().getListener().OnRecv(8, 0)));
    }

    /** The menu bar's form, or null when there is no menu bar. */
    String menuBarForm() {
        return formOn(MainActivity.getFrame().getMenuKey());
    }

    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void stop() {
        if (controller != null) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // the activity may have finished itself
            }
        }
        server.stop();
    }
}
