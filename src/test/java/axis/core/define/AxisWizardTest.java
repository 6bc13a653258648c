/*
 * Drives AxisWizard end to end under Robolectric. Before each test a wizard is created on a
 * 540x923 FrameLayout, and its listener records a copy of every event. Tests attach forms by name
 * and tap their objects, or they connect to a StubServer and send TR packets. A reply comes back
 * either as a wizard event (EV_CONNECTED, EV_TR, EV_DROPPED) or, when the form itself made the
 * request, at its custom view's onRecv. The waits pump the main looper until the reply appears.
 * Test forms are written as tab-separated text into the form directory before attachForm is
 * called, and tearDown deletes the wizard and stops any server.
 */
package axis.core.define;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import axis.common.AxisEvents;
import axis.core.view.axForm;
import axis.custom.SettingView;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.FormItem;
import axis.form.define.AxisForm;
import axis.form.define.ObjectHost;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;
import axis.form.objects.axLabel;
import kr.co.cyvero.tradingroom.main.StartRun;
import stubserver.StubServer;

/** The form engine: forms with their custom views, and TR requests through the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AxisWizardTest {
    /**
     * The wizard connects to the stub server on this address.
     */
    private static final String HOST = "127.0.0.1";

    private Application app;
    private Activity activity;
    private AxisWizard wizard;
    private FrameLayout root;
    /**
     * Wizard events in the order they arrived; tests search it by what.
     */
    private final List<Message> events = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        wizard = new AxisWizard();
        // This Rect has the same 540x923 size that tap lays the root out at.
        wizard.createWizard(root, new Rect(0, 0, 540, 923));
        // Points the wizard at the app's external files directory; showTestForm writes its form
        // files under this same directory.
        wizard.navigateAxis(2, 16, app.getExternalFilesDir(null).getPath(), 0, 0);
        wizard.setOnWizardEventListener(msg -> {
            Message copy = new Message();
            // The copy keeps what, arg1, arg2 and obj as they were during the callback, so later
            // reuse of msg cannot change what the tests read.
            copy.copyFrom(msg);
            events.add(copy);
        });
    }

    @After
    public void tearDown() {
        // The wizard is deleted first; the server is stopped only if the test started one.
        wizard.deleteWizard();
        if (server != null)
            server.stop();
    }

    private void tap(View view) {
        // Measures and lays out the whole root at the wizard's size so the view has a real width
        // and height. Without layout getWidth would be 0 and the tap would land on the view's
        // corner.
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(923, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 923);
        ObjectHost.tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    @Test
    public void settingFormFindsItsObjectsAndATapOpensTheNotificationSettings() {
        // createView returns the key that attachForm and getForm use to find this view.
        int key = wizard.createView(new Rect(0, 0, 540, 923));
        assertTrue(wizard.attachForm(key, "TR160000", 0));
        axForm form = wizard.getForm(key);
        assertTrue(form.getCustomView() instanceof SettingView);
        axLabel label = (axLabel) form.getObject("lbItemTitle32");
        axButton button = (axButton) form.getObject("btItem32");

        // The label and the button each have to open the notification settings, so each is tapped
        // in turn and checked.
        for (AxisForm control : new AxisForm[] {label, button}) {
            tap(control.getView());
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the intent its own tap started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull(control.getName(), opened);
            assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, opened.getAction());
            assertEquals("1111", opened.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        }
    }

    /**
     * Polls for up to ten seconds and idles the main looper on each pass so posted wizard messages
     * are delivered. It scans the whole list, so an event that arrived earlier also matches, and
     * it returns the first one with the given what.
     */
    private Message awaitEvent(int what) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : events)
                if (m.what == what)
                    return m;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and falls through to the failure.
                break;
            }
        }
        // The failure names the awaited code and how many events did arrive.
        throw new AssertionError("no OnWizard " + what + " in " + events.size() + " events");
    }

    private void connect() throws Exception {
        // Starts at most one server per test, so calling connect again does not start a second
        // one.
        if (server == null)
            server = StartRun.startServer(30000);
        // The link opens asynchronously, which is why the next step waits for EV_CONNECTED.
        wizard.navigateAxis(1, 1, HOST, StubServer.AXIS_PORT, 0);
        awaitEvent(AxisWizard.EV_CONNECTED);
    }

    /**
     * Plain ASCII with trailing spaces; the length of this array is the length sent in both tests.
     */
    private static final byte[] VERSION_REQUEST = "trd020011          ".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void sendPacketReplyComesBackAsWizardEvent16WithItsKey() throws Exception {
        connect();
        // Key 7 comes back as the reply's arg2, which is how a reply is matched to its request.
        assertTrue(wizard.sendPacket("PIWOMVER", 7, VERSION_REQUEST, VERSION_REQUEST.length, 0, 0));
        Message reply = awaitEvent(AxisWizard.EV_TR);
        assertEquals(7, reply.arg2);
        byte[] body = (byte[]) reply.obj;
        // arg1 carries the body length, which equals the length of the array in obj.
        assertEquals(body.length, reply.arg1);
        assertEquals('1', body[0]);
    }

    /** A test form's custom view: sends the version TR with 134 and keeps what reaches it. */
    public static class RequestingView implements piAxisFormListener {
        /**
         * The wizard creates this view itself from the class name in the form's custom= field, so
         * tests reach what it received through this static list. showTestForm clears it before
         * each form.
         */
        static final List<Message> received = new ArrayList<>();
        private final AxisFormInterface iface;

        public RequestingView(android.content.Context context, AxisFormInterface formInterface) {
            iface = formInterface;
            // With m_Listener set, the two setListener calls subscribe this view to the kinds of
            // message the tests later see at onRecv.
            iface.m_Listener = this;
            iface.setListener("STREAM_LISTENER");
            iface.setListener("RUNMETHOD_LISTENER");
        }

        void requestTR(int key) {
            Message m = new Message();
            // m_obj holds six arguments in order: null, the reply key, the TR name, the body, its
            // length and 0. m_countObj has to match those six entries.
            m.what = 134;
            AxisEvents.evArgs ev = new AxisEvents.evArgs();
            ev.m_countObj = 6;
            ev.m_obj = new Object[] {null, key, "PIWOMVER", VERSION_REQUEST, VERSION_REQUEST.length, 0};
            m.obj = ev;
            // The request goes through the form's own interface, not the wizard, so its reply goes
            // to this view and not to the wizard listener.
            iface.m_FormInterface.OnMessage(m);
        }

        @Override
        public void onRecv(int msgID, Message msg) {
            // Copied for the same reason as the wizard events in setUp.
            Message copy = new Message();
            copy.copyFrom(msg);
            received.add(copy);
        }
    }

    private int showTestForm(String name, String... lines) throws Exception {
        File formDir = new File(app.getExternalFilesDir(null), "form");
        // The header line gives the form's name, its 540x923 size, the custom view class, and a
        // script function setName that sets lbName. Each further line adds one object.
        StringBuilder text = new StringBuilder("form\t" + name + "\t540\t923\tcustom=" + RequestingView.class.getName()
                + "\tfn.setName=@set:lbName\n");
        for (String line : lines)
            text.append(line).append('\n');
        try (FileOutputStream out = new FileOutputStream(new File(formDir, name))) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Cleared before attaching, so only this form's messages are counted.
        RequestingView.received.clear();
        int key = wizard.createView(new Rect(0, 0, 540, 923));
        assertTrue(wizard.attachForm(key, name, 0));
        return key;
    }

    @Test
    public void formRequestTRReplyReachesItsCustomViewAsOnRecv1() throws Exception {
        connect();
        int key = showTestForm("TEST0001");
        ((RequestingView) wizard.getForm(key).getCustomView()).requestTR(9);

        // Polls for up to ten seconds, pumping the looper, until the view has received something.
        long end = System.currentTimeMillis() + 10000;
        while (RequestingView.received.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, RequestingView.received.size());
        Message reply = RequestingView.received.get(0);
        // what 1 is a TR reply arriving at the view, and arg2 is the key 9 that was passed to
        // requestTR.
        assertEquals(1, reply.what);
        assertEquals(9, reply.arg2);
        assertEquals('1', ((byte[]) reply.obj)[0]);
        // The reply reached only the form's view; the wizard listener saw no EV_TR.
        assertTrue(events.stream().noneMatch(m -> m.what == AxisWizard.EV_TR));
    }

    @Test
    public void aDroppedLinkReachesTheHostAsReconnectEvent2() throws Exception {
        connect();
        // Stopping the server drops the link from the server side. Nulling the field keeps
        // tearDown from stopping it a second time.
        server.stop();
        server = null;
        awaitEvent(AxisWizard.EV_DROPPED);
    }

    /**
     * Message 131 asks the form for the value stored under key. The form writes the answer into
     * m.obj, and the message is returned so the caller can read it.
     */
    private static Message popData(axForm form, String key) {
        Message m = new Message();
        m.what = 131;
        m.obj = key;
        form.OnMessage(m);
        return m;
    }

    @Test
    public void scriptHooksRunTheViewsMethodAndStoreTheSelection() throws Exception {
        // The combo's onevent first runs the view method requestSectorData and then pushes under
        // key SECTOR; lbName is the label that setName writes to.
        int key = showTestForm("TEST0002",
                "axCombo\tcbSector\t0\t0\t200\t50\titems=0001A|0002B\tonevent=requestSectorData|@push:SECTOR",
                "axLabel\tlbName\t0\t60\t200\t50");
        axForm form = wizard.getForm(key);
        axCombo combo = (axCombo) form.getObject("cbSector");
        // setData loads two items and lu_setindex(1) selects the second one, which fires onevent.
        combo.setData("0001A|0002B", true);
        combo.lu_setindex(1);

        assertEquals(1, RequestingView.received.size());
        Message run = RequestingView.received.get(0);
        // what 4 is a run-method call: args[0] is the method name and args[1] is the selected
        // item's text.
        assertEquals(4, run.what);
        Object[] args = ((AxisEvents.evArgs) run.obj).m_obj;
        assertEquals("requestSectorData", args[0]);
        assertEquals("0002B", args[1]);
        // @push stored the selected index as the string "1", not the item's text.
        assertEquals("1", popData(form, "SECTOR").obj);
        // A key that was never pushed leaves obj null.
        assertNull(popData(form, "NO_SUCH_KEY").obj);

        // trigger runs the script function setName: it sets lbName's data and also forwards the
        // call to the view, which is the second message received.
        wizard.trigger(key, "setName", "삼성전자");
        assertEquals("삼성전자", ((AxisForm) form.getObject("lbName")).getData());
        Object[] trigger = ((AxisEvents.evArgs) RequestingView.received.get(1).obj).m_obj;
        assertEquals("setName", trigger[0]);
        assertEquals("삼성전자", trigger[1]);
    }

    @Test
    public void subFormsAreFoundByViewKeyAndCloseWithTheirForm() throws Exception {
        File formDir = new File(app.getExternalFilesDir(null), "form");
        try (FileOutputStream out = new FileOutputStream(new File(formDir, "TEST0004"))) {
            // TEST0004 is a 540x100 form holding one 100x50 button at 10,10.
            out.write("form\tTEST0004\t540\t100\naxButton\tbtGroup\t10\t10\t100\t50\ttext=G\n".getBytes(StandardCharsets.UTF_8));
        }
        // The axForm object objTab embeds TEST0004 at y 100.
        int key = showTestForm("TEST0003",
                "axLabel\tlbType\t0\t0\t540\t50\ttext=Home",
                "axForm\tobjTab\t0\t100\t540\t100\tform=TEST0004");
        axForm form = wizard.getForm(key);
        // getObject also finds objects inside the embedded form.
        axButton inline = (axButton) form.getObject("btGroup");
        assertNotNull(inline);
        assertSame(form, ((axForm) form.getObject("objTab")).lu_getParent());
        // 110 is the subform's y of 100 plus the button's y of 10, and 160 adds the button's
        // height of 50. So the first call gives the absolute top and the second the absolute
        // bottom.
        assertEquals(110, form.lu_getAbsCoord("btGroup", 4));
        assertEquals(160, form.lu_getAbsCoord("btGroup", 8));

        // FormItem loads a second instance of TEST0004 under its own view key.
        FormItem item = new FormItem(activity, form, "TEST0004", 540, 100);
        Message find = new Message();
        // Message 133 looks up the object named in obj inside the view whose key is arg1, and
        // writes the object it finds back into obj. Any object's OnObjectEvent can carry it; here
        // the label does.
        find.what = 133;
        find.obj = "btGroup";
        find.arg1 = item.getViewKey();
        AxisForm label = (AxisForm) form.getObject("lbType");
        label.OnObjectEvent(find, label);
        assertTrue(find.obj instanceof axButton);
        // The button found is the FormItem's copy, not the inline one, and the FormItem is its
        // view's grandparent.
        assertNotSame(inline, find.obj);
        assertSame(item, ((axButton) find.obj).getView().getParent().getParent());

        // Closing the form sends the view what 5 last, removes the FormItem's form from its view
        // key and empties the FormItem, so subforms close along with their parent.
        wizard.closeView(key);
        assertEquals(5, RequestingView.received.get(RequestingView.received.size() - 1).what);
        assertNull(wizard.getForm(item.getViewKey()));
        assertEquals(0, item.getChildCount());
    }
}
