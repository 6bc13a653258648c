package axis.form.define;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** Hosts form objects alone in an activity, as the engine builds them, and records the events they raise. */
public final class ObjectHost implements AxisForm.OnObjectEventListener {
    public final List<Message> events = new ArrayList<>();
    public final List<Object> sources = new ArrayList<>();

    /** A new object of type, the only view of a new activity, reporting its events here. */
    public AxisForm build(String type, String name, Rect rect, Map<String, String> keys) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AxisForm object = AxisForm.create(activity, type, name, rect, keys);
        object.setOnObjectEventListener(this);
        FrameLayout root = new FrameLayout(activity);
        root.addView(object.getView());
        activity.setContentView(root);
        return object;
    }

    /** A tap (down, then up 50 ms later) at x, y of view v. */
    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Override public Object getObject(String name) { return null; }
    @Override public Message OnObject(Message msg, Object obj) {
        events.add(Message.obtain(msg));
        sources.add(obj);
        return msg;
    }
    @Override public boolean attachForm(int viewKey, String formName) { return false; }
    @Override public void closeView(int viewKey, ViewGroup view) { }
    @Override public int createView(Rect rect, ViewGroup view) { return 0; }
    @Override public boolean getWait() { return false; }
}
