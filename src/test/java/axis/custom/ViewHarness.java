package axis.custom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.StartRun;
import stubserver.StubServer;

/** Test host for the custom views: the engine in an activity, linked to the stub server on loopback. */
final class ViewHarness {
    /** How long a wait may take. */
    private static final long LIMIT = 20000;

    final Activity activity;
    final ViewGroup root;
    final AxisWizard wizard;
    final StubServer server;
    /** The started app, or null for the engine alone. */
    private final StartRun run;

    /** The app as Android starts it (MainActivity): the connect sequence against the stub server, up to home. */
    static ViewHarness app() throws Exception {
        return new ViewHarness(true);
    }

    /** The engine alone in an activity, linked to the stub server (for forms the app does not reach). */
    ViewHarness() throws Exception {
        this(false);
    }

    private ViewHarness(boolean app) throws Exception {
        if (app) {
            run = new StartRun();
            server = run.server;
            activity = run.reachHome(LIMIT);
            wizard = run.wizard();
            root = (ViewGroup) activity.getWindow().getDecorView();
            return;
        }
        run = null;
        server = StartRun.startServer();
        wizard = new AxisWizard();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        root = frame;
        wizard.createWizard(root, new Rect(0, 0, 540, 923));
        wizard.navigateAxis(2, 16, RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath(), 0, 0);
        final boolean[] connected = {false};
        wizard.setOnWizardEventListener(msg -> connected[0] |= msg.what == AxisWizard.EV_CONNECTED);
        wizard.navigateAxis(1, 1, StartRun.HOST, StubServer.AXIS_PORT, 0);
        await(() -> connected[0], "connect");
    }

    /** Goes to screen index as a menu choice does, and returns the screen's form. */
    axForm show(int index) {
        MainActivity.getMainInterface().getListener().changeView(index);
        await(() -> StartRun.screen() == index, "screen " + index);
        return wizard.getForm(StartRun.screenKey());
    }

    /** The forms shown in the window now (views and popups), by name. */
    List<String> formNames() {
        List<String> names = new ArrayList<>();
        for (axForm form : StartRun.forms(wizard))
            names.add(form.getName());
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
        StartRun.await(done, LIMIT, what);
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
        if (run != null) {
            run.stop();
        } else {
            wizard.deleteWizard();
            server.stop();
        }
    }
}
