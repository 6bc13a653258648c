package axis.custom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.session.model.ServerConfig;
import axis.core.define.AxisWizard;
import axis.core.view.axForm;
import kr.co.cyvero.tradingroom.main.DeviceUuidStore;
import kr.co.cyvero.tradingroom.main.MainActivity;
import stubserver.ServerState;
import stubserver.StubServer;

/** The app as the host starts it, on the stub server, up to the home screen (for InterestView's tests). */
final class InterestRun {
    static final String KEY = "00000000-0000-4000-8000-000000000001";

    final StubServer server;
    private ActivityController<MainActivity> controller;

    InterestRun() throws Exception {
        InterestView.clear();
        System.setProperty(ServerConfig.HOST_SETTING, "127.0.0.1");
        StubServer s = null;
        for (int i = 0; s == null; i++) {
            try {
                s = StubServer.start("127.0.0.1");
            } catch (java.net.BindException e) {
                if (i >= 600) throw e; // another run on this machine holds the fixed ports
                Thread.sleep(100);
            }
        }
        server = s;
        server.state().freezePrices(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException e) {
            // already initialised in this process
        }
        DeviceUuidStore.saveUUIDFile(app, KEY);
    }

    ServerState.User user() {
        return server.state().user(KEY);
    }

    /** Starts MainActivity and runs until the home screen's interest list shows rows. */
    InterestView startHome() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        if (!runUntil(() -> view("TR020000") != null && rows(view("TR020000")) > 0, 30000))
            throw new AssertionError("no home interest rows");
        return view("TR020000");
    }

    AxisWizard wizard() {
        return (AxisWizard) field(controller.get(), "wizard");
    }

    /** The attached form named name (the first one found), or null. */
    axForm form(String name) {
        for (int key = 1; key < 200; key++) {
            axForm f = wizard().getForm(key);
            if (f != null && !f.isClosed() && f.getName().equals(name))
                return f;
        }
        return null;
    }

    InterestView view(String formName) {
        axForm f = form(formName);
        return f == null ? null : (InterestView) f.getCustomView();
    }

    /** The list InterestView put on its form's view. */
    static ListView list(InterestView view) {
        ListView home = (ListView) field(view, "m_listHome");
        return home != null ? home : (ListView) field(view, "m_listInterest");
    }

    /** Rows the view's list shows (headers and footer left out). */
    static int rows(InterestView view) {
        ListView list = list(view);
        if (list == null || list.getAdapter() == null) return 0;
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof axis.custom.list.base.ListItemInfo) {
                axis.custom.list.base.ListItemInfo info = (axis.custom.list.base.ListItemInfo) item;
                if (info.type == axis.custom.list.base.ListItemInfo.ItemType.Sise
                        || info.type == axis.custom.list.base.ListItemInfo.ItemType.No)
                    n++;
            }
        }
        return n;
    }

    static void tap(View view) {
        tapAt(view, 0.5f);
    }

    /** A tap at fraction fx of the view's width (tabs: item i of n at (i + 0.5) / n). */
    static void tapAt(View view, float fx) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() * fx, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper until done holds or the time limit passes. */
    static boolean runUntil(BooleanSupplier done, long limitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + limitMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** A tap on row row0 (0-based) of a grid, at fraction fx of its width (a check column, or any cell). */
    static void tapRow(Object grid, int row0, float fx) {
        tapAt((View) ((java.util.List<?>) field(grid, "m_arrRowMain")).get(row0), fx);
    }

    /** The object name of form formName. */
    Object object(String formName, String name) {
        return form(formName).getObject(name);
    }

    /** The screen index shown now. */
    static int screen() {
        Object nav = MainActivity.getScreen();
        int mode = (Integer) field(nav, "screenMode");
        return (Integer) field(nav, mode == 1 ? "currentLandscapeScreen" : "currentPortraitScreen");
    }

    /** A server-side interest group of the demo user (the server's database has no call for it). */
    void addGroup(String code, String name, String... codes) throws Exception {
        java.lang.reflect.Constructor<ServerState.Group> c = ServerState.Group.class.getDeclaredConstructor(String.class, String.class);
        c.setAccessible(true);
        ServerState.Group g = c.newInstance(code, name);
        g.codes.addAll(java.util.Arrays.asList(codes));
        user().groups.put(code, g);
    }

    /** Extra KOSDAQ stocks 9000nn in the server's quote data (the server's data file has 8 stocks). */
    @SuppressWarnings("unchecked")
    List<String> addStocks(int count) throws Exception {
        Class<?> stock = Class.forName("stubserver.Stock");
        java.lang.reflect.Constructor<?> c = stock.getDeclaredConstructor(String[].class);
        c.setAccessible(true);
        java.util.Map<String, Object> stocks = (java.util.Map<String, Object>) field(server.state(), "stocks");
        List<String> codes = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            String code = String.format("9000%02d", i);
            stocks.put(code, c.newInstance((Object) (code + "\t종목" + i + "\t2\t10000\t1000\t10\t1\t5\t3\t0099\t기타\t0\t0").split("\t")));
            codes.add(code);
        }
        return codes;
    }

    static Object field(Object owner, String name) {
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
        return null;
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
        InterestView.clear();
    }
}
