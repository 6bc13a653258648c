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
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.session.model.ServerConfig;
import axis.common.util.axRepository;
import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import stubserver.StubServer;

/**
 * Does the host's part of a start, for the Launcher and the tests that start the app: the stub servers
 * on loopback, the server setting, the permissions onCreate checks, and MainActivity as Android
 * starts it; then runs the main looper while the app talks to the servers.
 */
public class StartRun {
    public static final String HOST = "127.0.0.1";
    /** The stub server's user demo01. */
    public static final String KNOWN_KEY = "00000000-0000-4000-8000-000000000001";

    public final StubServer server;
    ActivityController<MainActivity> controller;
    private final TimeZone zone = TimeZone.getDefault();

    public StartRun() throws Exception {
        // from 08:00 to 19:59 a start also asks for the day's unread messages and pops the first one up over
        // the screen; the runs take place in the evening, whatever the machine's clock says
        localHour(21);
        server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, the app's external files folder lies under the external storage root
        java.io.File files = app.getExternalFilesDir(null);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                files.getParentFile().getParentFile().getParentFile().toPath());
        // as in a new process, no settings folder is open yet: axRepository keeps each by its path relative
        // to that root, the same in every test, so a test would else read the former test's saved values
        java.lang.reflect.Field repositories = axRepository.class.getDeclaredField("instances");
        repositories.setAccessible(true);
        ((java.util.Map<?, ?>) repositories.get(null)).clear();
        // what the merged manifest's startup provider does on a device
        try {
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException e) {
            // already initialised in this process
        }
    }

    /** Makes the device's local hour the given one. */
    public static void localHour(int hour) {
        int offset = (hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    /**
     * Points the app at loopback and starts the stub servers there; a port may still be held by an
     * earlier run (or another run on this machine) for a while.
     */
    public static StubServer startServer() throws Exception {
        return startServer(60000);
    }

    /** startServer, waiting limitMillis at most for the ports. */
    public static StubServer startServer(long limitMillis) throws Exception {
        System.setProperty(ServerConfig.HOST_SETTING, HOST);
        for (long end = System.currentTimeMillis() + limitMillis; ; ) {
            try {
                return StubServer.start(HOST);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() >= end) throw e;
                Thread.sleep(100);
            }
        }
    }

    public static void saveDeviceKey(String key) {
        DeviceUuidStore.saveUUIDFile(RuntimeEnvironment.getApplication(), key);
    }

    public MainActivity launch(Intent intent) {
        controller = intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent);
        controller.setup();
        return controller.get();
    }

    /** Starts MainActivity on the known device key and runs until the home screen (200) shows. */
    public MainActivity reachHome(long limitMillis) {
        saveDeviceKey(KNOWN_KEY);
        launch(null);
        await(() -> screen() == 200, limitMillis, "home screen");
        return activity();
    }

    /** Runs the main looper (and its clock) until done holds or the time limit passes. */
    public static boolean runUntil(BooleanSupplier done, long limitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + limitMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** runUntil, failing with "timed out waiting for what" when the time limit passes. */
    public static void await(BooleanSupplier done, long limitMillis, String what) {
        try {
            if (runUntil(done, limitMillis)) return;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** The screen index shown now (ScreenNavigator's current screen of the current mode). */
    public static int screen() {
        Object nav = MainActivity.getScreen();
        int mode = (Integer) field(nav, "screenMode");
        return (Integer) field(nav, mode == 1 ? "currentLandscapeScreen" : "currentPortraitScreen");
    }

    /** The view key of the screen shown now. */
    public static int screenKey() {
        return Integer.parseInt((String) MainActivity.getScreenInterface().getListener().OnRecv(8, 0));
    }

    public AxisWizard wizard() {
        return (AxisWizard) field(activity(), "wizard");
    }

    /** The forms attached to the wizard's views now (views and popups). */
    public static List<axForm> forms(AxisWizard wizard) {
        List<axForm> forms = new ArrayList<>();
        for (int key = 1; key < 200; key++) {
            axForm form = wizard.getForm(key);
            if (form != null)
                forms.add(form);
        }
        return forms;
    }

    /** The open form named name (the first one found), or null. */
    public axForm form(String name) {
        for (axForm f : forms(wizard()))
            if (!f.isClosed() && f.getName().equals(name))
                return f;
        return null;
    }

    /** A tap on a form object at fraction fx of its width, the window laid out as on a 1080x1920 screen. */
    public static void tap(Object object, float fx) {
        android.view.View v = ((axis.form.define.AxisForm) object).getView();
        v.getRootView().measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        v.getRootView().layout(0, 0, 1080, 1920);
        axis.form.define.ObjectHost.tap(v, v.getWidth() * fx, v.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the window at the middle of view v, where a finger gives it: it reaches what shows there. */
    public static void tapWindow(android.view.View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        axis.form.define.ObjectHost.tap(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** The form attached to view viewKey, or null. */
    String formOn(int viewKey) {
        axForm form = wizard().getForm(viewKey);
        return form == null ? null : form.getName();
    }

    /** The form of the screen shown now. */
    String screenForm() {
        return formOn(screenKey());
    }

    /** The menu bar's form, or null when there is no menu bar. */
    String menuBarForm() {
        return formOn(MainActivity.getFrame().getMenuKey());
    }

    /** Field name of owner (declared in its class or a superclass), read past its access. */
    public static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + owner.getClass().getName());
    }

    public void stop() {
        if (controller != null) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // the activity may have finished itself
            }
        }
        server.stop();
        TimeZone.setDefault(zone);
    }
}
