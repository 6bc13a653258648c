package axis.custom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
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
import stubserver.StubServer;

/** Test host for the custom views: the engine in an activity, linked to the stub server on loopback. */
final class ViewHarness {
    static final String HOST = "127.0.0.1";

    final Activity activity;
    final FrameLayout root;
    final AxisWizard wizard = new AxisWizard();
    final StubServer server;

    ViewHarness() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        wizard.createWizard(root, new Rect(0, 0, 540, 923));
        wizard.navigateAxis(2, 16, RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath(), 0, 0);
        server = startServer();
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

    /** Runs the main looper until done holds (10 s at most). */
    static void await(BooleanSupplier done, String what) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
        wizard.deleteWizard();
        server.stop();
    }
}
