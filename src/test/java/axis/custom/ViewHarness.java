package axis.custom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.session.model.ServerConfig;
import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import kr.co.cyvero.tradingroom.main.DeviceUuidStore;
import kr.co.cyvero.tradingroom.main.MainActivity;
import stubserver.StubServer;

/** Test host for the custom views: the engine in an activity, linked to the stub server on loopback. */
final class ViewHarness {
    static final String HOST = "127.0.0.1";
    /** The stub server's user demo01. */
    static final String DEVICE_KEY = "00000000-0000-4000-8000-000000000001";

    final Activity activity;
    final ViewGroup root;
    final AxisWizard wizard;
    final StubServer server;
    private ActivityController<MainActivity> controller;

    /** The app as Android starts it (MainActivity): the connect sequence against the stub server, up to home. */
    static ViewHarness app() throws Exception {
        return new ViewHarness(true);
    }

    /** The engine alone in an activity, linked to the stub server (for forms the app does not reach). */
    ViewHarness() throws Exception {
        this(false);
    }

    private ViewHarness(boolean app) throws Exception {
        System.setProperty(ServerConfig.HOST_SETTING, HOST);
        server = startServer();
        if (app) {
            Application application = RuntimeEnvironment.getApplication();
            shadowOf(application).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            try {
                androidx.work.WorkManager.initialize(application, new androidx.work.Configuration.Builder().build());
            } catch (IllegalStateException e) {
                // already initialised in this process
            }
            DeviceUuidStore.saveUUIDFile(application, DEVICE_KEY);
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            await(() -> screen() == 200, "home screen");
            wizard = (AxisWizard) ReflectionHelpers.getField(activity, "wizard");
            root = (ViewGroup) activity.getWindow().getDecorView();
            return;
        }
        wizard = new AxisWizard();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        root = frame;
        wizard.createWizard(root, new Rect(0, 0, 540, 923));
        wizard.navigateAxis(2, 16, RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath(), 0, 0);
        final boolean[] connected = {false};
        wizard.setOnWizardEventListener(msg -> connected[0] |= msg.what == AxisWizard.EV_CONNECTED);
        wizard.navigateAxis(1, 1, HOST, StubServer.AXIS_PORT, 0);
        await(() -> connected[0], "connect");
    }

    /** The stub server; waits while another run on this machine holds its fixed ports. */
    private static StubServer startServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return StubServer.start(HOST);
            } catch (java.net.BindException e) {
                if (i == 600)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    /** The screen index the app shows now. */
    static int screen() {
        Object nav = MainActivity.getScreen();
        int mode = (Integer) ReflectionHelpers.getField(nav, "screenMode");
        return (Integer) ReflectionHelpers.getField(nav, mode == 1 ? "currentLandscapeScreen" : "currentPortraitScreen");
    }

    /** Goes to screen index as a menu choice does, and returns the screen's form. */
    axForm show(int index) {
        MainActivity.getMainInterface().getListener().changeView(index);
        await(() -> screen() == index, "screen " + index);
        return wizard.getForm(Integer.parseInt((String) MainActivity.getScreenInterface().getListener().OnRecv(8, 0)));
    }

    /** The forms shown in the window now (views and popups), by name. */
    List<String> formNames() {
        List<String> names = new ArrayList<>();
        for (int key = 1; key < 200; key++) {
            axForm form = wizard.getForm(key);
            if (form != null)
                names.add(form.getName());
        }
        return names;
    }

    /** Attaches form name to a new full-screen view and returns it. */
    axForm open(String name) {
        int key = wizard.createView(new Rect(0, 0, 540, 923));
        if (!wizard.attachForm(key, name, 0))
            throw new AssertionError("no form " + name);
        return wizard.getForm(key);
    }

    /** Runs the main looper until done holds (20 s at most). */
    static void await(BooleanSupplier done, String what) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lays the window out at 540x923 so views get their sizes. */
    void layout() {
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(923, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 923);
    }

    /** The first child of parent (depth first) that is an instance of type. */
    static <T> T find(View parent, Class<T> type) {
        if (type.isInstance(parent))
            return type.cast(parent);
        if (parent instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) parent;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    void close() {
        if (controller != null) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // the activity may have finished itself
            }
        } else {
            wizard.deleteWizard();
        }
        server.stop();
    }
}
