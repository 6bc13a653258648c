package axis.custom;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import axis.core.view.axForm;
import axis.form.define.ObjectHost;
import kr.co.cyvero.tradingroom.main.StartRun;
import stubserver.ServerState;

/** The app as the host starts it, on the stub server, up to the home screen (for InterestView's tests). */
final class InterestRun extends StartRun {
    InterestRun() throws Exception {
        InterestView.clear();
        server.state().freezePrices(true);
        saveDeviceKey(KNOWN_KEY);
    }

    ServerState.User user() {
        return server.state().user(KNOWN_KEY);
    }

    /** Starts MainActivity and runs until the home screen's interest list shows rows. */
    InterestView startHome() {
        launch(null);
        await(() -> view("TR020000") != null && rows(view("TR020000")) > 0, 30000, "home interest rows");
        return view("TR020000");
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
        ObjectHost.tap(view, view.getWidth() * fx, view.getHeight() / 2f);
    }

    /** A finger drawn up by dy pixels from the lower part of view (a list scrolls on). */
    static void drag(View view, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.9f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /** A tap on row row0 (0-based) of a grid, at fraction fx of its width (a check column, or any cell). */
    static void tapRow(Object grid, int row0, float fx) {
        tapAt((View) ((java.util.List<?>) field(grid, "m_arrRowMain")).get(row0), fx);
    }

    /** The object name of form formName. */
    Object object(String formName, String name) {
        return form(formName).getObject(name);
    }

    /** A server-side interest group of the demo user (the server's database has no call for it). */
    void addGroup(String code, String name, String... codes) throws Exception {
        java.lang.reflect.Constructor<ServerState.Group> c = ServerState.Group.class.getDeclaredConstructor(String.class, String.class);
        c.setAccessible(true);
        ServerState.Group g = c.newInstance(code, name);
        g.codes.addAll(java.util.Arrays.asList(codes));
        user().groups.put(code, g);
    }

    /** The stub server's stocks of the given markets (1 KOSPI, 2 KOSDAQ), in its data file's order. */
    static List<String> stocks(String... markets) throws java.io.IOException {
        List<String> codes = new java.util.ArrayList<>();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/server/stocks.tsv"))) {
            String[] f = line.split("\t");
            if (!line.startsWith("#") && f.length > 2 && java.util.Arrays.asList(markets).contains(f[2]))
                codes.add(f[0]);
        }
        return codes;
    }

    @Override
    public void stop() {
        super.stop();
        InterestView.clear();
    }
}
