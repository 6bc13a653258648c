/*
 * Drives MainActivity under Robolectric from launch through the connect sequence against the stub
 * servers, checking which screen and forms show, which requests reach the server and what stays on
 * the device. Each test gets a fresh StartRun in setUp, which tearDown stops. Tests that start
 * again end the activity with pause, stop and destroy first, so the kept device key and settings
 * carry into the next launch. Waits poll StartRun.runUntil with a condition and a bound and then
 * assert on its result. Screens are told apart by StartRun.screen()'s number and the name of the
 * form on screen.
 */
package kr.co.cyvero.tradingroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import app.prefs.SettingKeys;
import app.session.model.HistoryList;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.define.ObjectHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** The start as Android runs it: launch, the connect sequence against the stub servers, the first screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    /**
     * Bound for the slow waits, such as login and screen changes; short waits pass their own
     * smaller bounds, and the reconnect test triples this one because three failed tries come
     * before its dialog.
     */
    private static final long LIMIT = 20000;
    /**
     * Fresh for each test; the tests reach the stub server, the activity controller and the
     * launched activity through it.
     */
    private StartRun run;

    @Before
    public void setUp() throws Exception {
        run = new StartRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * The known device key is saved first, so the start skips the terms screen (screen 1, which
     * shows only without a key) and goes straight to the login; home counts as reached only when
     * screen 200 shows and the menu bar form exists.
     */
    private void reachHome(Intent intent) throws Exception {
        StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
        run.launch(intent);
        assertTrue("home not reached", StartRun.runUntil(() -> StartRun.screen() == 200 && run.menuBarForm() != null, LIMIT));
    }

    /** A tap on object objName of the open form formName. */
    private void tap(String formName, String objName) {
        // The tap goes to the object's own view at (2, 2) in that view's coordinates, so nothing
        // that lies over it in the window takes it.
        ObjectHost.tap(((AxisForm) run.form(formName).getObject(objName)).getView(), 2, 2);
    }

    /** A tap on the window at the middle of object objName of the open form formName, where a finger gives it. */
    private void tapWindowAt(String formName, String objName) {
        StartRun.tapWindow(((AxisForm) run.form(formName).getObject(objName)).getView());
    }

    /**
     * Looks only at the latest alert dialog and returns it when it is showing and its message or
     * title contains text, else null, so a runUntil condition can poll it; a dialog under a newer
     * one is never found.
     */
    private static AlertDialog dialogSaying(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing())
            return null;
        CharSequence message = shadowOf(dialog).getMessage();
        CharSequence title = shadowOf(dialog).getTitle();
        return (message != null && message.toString().contains(text)) || (title != null && title.toString().contains(text)) ? dialog : null;
    }

    @Test
    public void knownDeviceKeyRunsTheConnectSequenceToHomeWithTheMenuBar() throws Exception {
        // The last argument is the text that the popup's opContent is checked against below.
        run.server.state().addNotice("/notice/9", "20261217", "000009", "1", "연휴 휴장 안내");
        reachHome(null);
        // In portrait, home is the screen form TR020000, with TR010100 as the menu bar.
        assertEquals("TR020000", run.screenForm());
        assertEquals("TR010100", run.menuBarForm());
        // Each step of the connect sequence leaves its last request on the stub server; all four
        // must have been sent, in whatever order.
        for (String tr : new String[] {"PIWOMVER", "PITRUUID", "TRLOGON", "PUSH2"})
            assertNotNull(tr + " not sent", run.server.state().lastRequest(tr));
        // the notice popup follows the login and shows the notice's content
        assertTrue(StartRun.runUntil(() -> run.form("TR150001") != null, LIMIT));
        assertEquals("연휴 휴장 안내", ((AxisForm) run.form("TR150001").getObject("opContent")).getData().trim());
        // the popup takes the touches on its dim area: a finger on the menu bar's 세이프 beside it changes nothing
        View safe = ((AxisForm) run.wizard().getForm(MainActivity.getFrame().getMenuKey()).getObject("btSafe")).getView();
        int[] at = new int[2];
        safe.getLocationInWindow(at);
        // The tap goes to the root view at the button's window position plus (2, 2), so whatever
        // lies on top at that spot in the window receives it.
        ObjectHost.tap(safe.getRootView(), at[0] + 2, at[1] + 2);
        // The result of this wait is ignored; the check after it is that the screen stayed 200 for
        // the whole second.
        StartRun.runUntil(() -> StartRun.screen() != 200, 1000);
        assertEquals(200, StartRun.screen());
    }

    @Test
    public void firstLaunchAgreesToTheTermsReachesHomeAndTheNextLaunchUsesTheKeptKey() throws Exception {
        // No key is saved, so the start stops at the terms screen (screen 1, TR000100) before any
        // login.
        run.launch(null);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 1, LIMIT));
        assertEquals("TR000100", run.screenForm());
        assertNull(run.server.state().lastRequest("TRLOGON"));

        // 동의하고 시작하기 does nothing until the agreement box is ticked
        tapWindowAt("TR000100", "btAgreeOff");
        // assertFalse: the wait must run out with the screen still 1.
        assertFalse(StartRun.runUntil(() -> StartRun.screen() != 1, 1000));
        // Nothing is stored yet, because the key is written only after the user agrees.
        assertEquals("", DeviceUuidStore.readUUIDFile(RuntimeEnvironment.getApplication()));
        tap("TR000100", "ckAgree");
        // Ticking ckAgree makes btAgree visible; after that, a second tap at the same window
        // position starts the app.
        assertTrue(StartRun.runUntil(() -> ((AxisForm) run.form("TR000100").getObject("btAgree")).isVisible(), 1000));
        tapWindowAt("TR000100", "btAgreeOff");
        assertTrue("home not reached", StartRun.runUntil(() -> StartRun.screen() == 200 && run.menuBarForm() != null, LIMIT));
        String key = DeviceUuidStore.readUUIDFile(RuntimeEnvironment.getApplication());
        // 36 characters, the length of a UUID's hyphenated text form, like the key used in
        // withdrawnUserGetsTheWithdrawScreen.
        assertEquals(36, key.length());
        assertNotNull("the login registers the key", run.server.state().user(key));

        // Ends the activity as Android would. The key file stays on the device, so the second
        // launch needs no agreement and sends the same key in PITRUUID.
        run.controller.pause().stop().destroy();
        run.launch(null);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 200 && run.menuBarForm() != null, LIMIT));
        // ISO-8859-1 maps each byte to one char, so the key's ASCII text can be found in the raw
        // request body.
        assertTrue(new String(run.server.state().lastRequest("PITRUUID"), StandardCharsets.ISO_8859_1).contains(key));
    }

    /**
     * The start requests these four together, and the test checks that the request lists them in
     * this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts without the permissions, taps the permission screen's 확인 and answers the request with result. */
    private void answerThePermissionRequest(int result) throws Exception {
        // With all four denied, the start stops at the permission screen (screen 4, TR000400).
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
        run.launch(null);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 4, LIMIT));
        assertEquals("TR000400", run.screenForm());
        tap("TR000400", "btConfirm");
        ShadowActivity.PermissionsRequest request = shadowOf(run.activity()).getLastRequestedPermission();
        // The start's permission request code; the voice search in MainJobsTest uses 1002 for the
        // microphone.
        assertEquals(1001, request.requestCode);
        assertEquals(java.util.Arrays.asList(PERMISSIONS), java.util.Arrays.asList(request.requestedPermissions));
        int[] results = new int[PERMISSIONS.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Only the second entry, READ_PHONE_NUMBERS, gets the given result and the others are
        // granted, so a single denial drives the deny path.
        results[1] = result;
        // On a grant, the shadow application also reports the permissions as held, so later
        // permission checks agree with the results passed in.
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Delivered by hand, because Robolectric only records a permission request and never
        // answers it.
        run.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void grantingThePermissionsGoesOnToHome() throws Exception {
        answerThePermissionRequest(PackageManager.PERMISSION_GRANTED);
        assertTrue("home not reached", StartRun.runUntil(() -> StartRun.screen() == 200 && run.menuBarForm() != null, LIMIT));
    }

    @Test
    public void denyingAPermissionEndsTheApp() throws Exception {
        answerThePermissionRequest(PackageManager.PERMISSION_DENIED);
        // The app finishes before the connect sequence begins; not even PIWOMVER reaches the
        // server.
        assertTrue(run.activity().isFinishing());
        assertNull(run.server.state().lastRequest("PIWOMVER"));
    }

    @Test
    public void noticeClosedWithNotTodayCheckedIsNotShownAtTheNextStart() throws Exception {
        run.server.state().addNotice("/notice/9", "20261217", "000009", "1", "연휴 휴장 안내");
        reachHome(null);
        assertTrue(StartRun.runUntil(() -> run.form("TR150001") != null, LIMIT));
        // Closed without ticking ckNoToday.
        tap("TR150001", "btClose");
        // closed unchecked, it shows again at the next start
        run.controller.pause().stop().destroy();
        reachHome(null);
        assertTrue(StartRun.runUntil(() -> run.form("TR150001") != null, LIMIT));
        tap("TR150001", "ckNoToday");
        tap("TR150001", "btClose");
        assertNull(run.form("TR150001"));
        // The closed notice is remembered under CONNECTNOTICE_SEQN as the second and third
        // addNotice arguments joined together; the next start skips a notice that matches it.
        assertEquals("20261217000009", SettingKeys.getValue(RuntimeEnvironment.getApplication(), "CONNECTNOTICE", "CONNECTNOTICE_SEQN"));

        run.controller.pause().stop().destroy();
        reachHome(null);
        // The popup must not show within 3000, which is as much as a bounded wait can show.
        assertFalse(StartRun.runUntil(() -> run.form("TR150001") != null, 3000));
    }

    @Test
    public void newerServerVersionAsksForTheUpdateOnly() throws Exception {
        // With server version 02.01.00, the update dialog has its negative button GONE, and the
        // start stops before PITRUUID.
        run.server.state().setServerVersion("02.01.00");
        StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
        run.launch(null);
        assertTrue(StartRun.runUntil(() -> dialogSaying("업데이트") != null, LIMIT));
        AlertDialog dialog = dialogSaying("업데이트");
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertNull(run.server.state().lastRequest("PITRUUID"));
    }

    @Test
    public void newerVersionWithin0200PassesOnToHome() throws Exception {
        // 02.00.12 also brings the update dialog, but its negative button lets the start go on to
        // home.
        run.server.state().setServerVersion("02.00.12");
        StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
        run.launch(null);
        assertTrue(StartRun.runUntil(() -> dialogSaying("업데이트") != null, LIMIT));
        dialogSaying("업데이트").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 200, LIMIT));
    }

    @Test
    public void withdrawnUserGetsTheWithdrawScreen() throws Exception {
        String key = "00000000-0000-4000-8000-0000000000b0";
        // addUser returns the stub user; setting its withdrawDate makes it withdrawn, and the
        // withdraw screen shows that value in opDate.
        run.server.state().addUser(key, "gone01", "탈퇴", 'B').withdrawDate = "20261201";
        StartRun.saveDeviceKey(key);
        run.launch(null);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 5, LIMIT));
        assertEquals("TR000500", run.screenForm());
        assertEquals("20261201", ((AxisForm) run.form("TR000500").getObject("opDate")).getData().trim());
        // The withdraw screen comes before any TRLOGON.
        assertNull(run.server.state().lastRequest("TRLOGON"));
        // 종료 deletes the key and ends the app
        tap("TR000500", "btClose");
        assertTrue(run.activity().isFinishing());
        assertEquals("", DeviceUuidStore.readUUIDFile(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void serverGoingAwayGivesTheReconnectDialogAfterThreeTries() throws Exception {
        reachHome(null);
        run.server.stop();
        // the ports stay taken (every connection is hung up at once), so no other server on this host answers
        List<ServerSocket> held = new ArrayList<>();
        AtomicInteger tries = new AtomicInteger();
        try {
            // Only connections to the AXIS port are counted; the reconnect dialog must come after
            // exactly three of them.
            held.add(hangUpOn(StubServer.AXIS_PORT, tries));
            for (int port : new int[] {StubServer.ASSET_PORT, StubServer.GLOBAL_PORT, StubServer.PUSH_PORT})
                held.add(hangUpOn(port, new AtomicInteger()));
            // Three times LIMIT, since three failed tries come before the dialog.
            assertTrue(StartRun.runUntil(() -> dialogSaying("통신상태") != null, 3 * LIMIT));
            assertEquals(3, tries.get());
        } finally {
            // Closing the sockets frees the ports for the next test's stub server.
            for (ServerSocket socket : held)
                socket.close();
        }
    }

    /**
     * Listens on port at StartRun.HOST, closes each accepted connection at once and counts it in
     * connections; the accepting thread ends when the socket is closed.
     */
    private static ServerSocket hangUpOn(int port, AtomicInteger connections) throws Exception {
        ServerSocket socket = new ServerSocket();
        // Lets the bind succeed while connections of the stopped stub server on that port are
        // still closing.
        socket.setReuseAddress(true);
        // a closed listener frees its port once its accepting thread has left accept()
        for (int i = 0; ; i++) {
            try {
                socket.bind(new InetSocketAddress(StartRun.HOST, port));
                break;
            } catch (java.net.BindException e) {
                // Gives up after 51 tries, about five seconds of 100 ms sleeps, and rethrows the
                // last BindException.
                if (i >= 50) throw e;
                Thread.sleep(100);
            }
        }
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    // accept throws once the socket is closed, and the catch then ends the thread.
                    socket.accept().close();
                    connections.incrementAndGet();
                } catch (Exception e) {
                    return;
                }
            }
        });
        // Daemon, so a thread still waiting in accept never keeps the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    @Test
    public void launchLinkOpensItsScreenAfterLogin() throws Exception {
        StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
        // scrno gives the screen (1600) and tabno the tab; both take effect only after TRLOGON.
        run.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tradingroom://main?scrno=1600&tabno=2")));
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 1600, LIMIT));
        assertNotNull(run.server.state().lastRequest("TRLOGON"));
        assertEquals("TR160000", run.screenForm());
        // The forced tab the wizard reports is the link's tabno, 2.
        assertEquals("2", run.wizard().navigateAxis(2, 10, "FORCE_TAB", 0, 0));
    }

    @Test
    public void pushExtrasOpenTheirScreenAndCodeAfterLogin() throws Exception {
        // The push gives the screen and the stock code as extras, with no data URI.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("PUSH_VIEW", "1600").putExtra("PUSH_CODE", "068270");
        StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
        run.launch(push);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 1600, LIMIT));
        // The pushed code becomes the latest code of history type 8.
        assertEquals("068270", MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8));
        // the recent codes are kept for the next start
        assertEquals("068270", new HistoryList(MainActivity.getConfigure()).getHistoryLastCodeType(8));
    }

    @Test
    public void menuBarChangesTheScreenBackGoesToThePreviousAndAtHomeAsksToExit() throws Exception {
        reachHome(null);
        // the menu bar's 세이프 button
        View safe = ((AxisForm) run.wizard().getForm(MainActivity.getFrame().getMenuKey()).getObject("btSafe")).getView();
        // A down and then an up at (2, 2), sent straight to the button's view, make the click.
        safe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        safe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 320, LIMIT));

        // Back from screen 320 returns to the screen before it, home.
        run.activity().onBackPressed();
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 200, LIMIT));

        // Back at home does not exit at once: it shows the exit view, whose number backState holds
        // and which carries form TR170003; only a second back asks to exit.
        run.activity().onBackPressed();
        int exitView = (Integer) StartRun.field(run.activity(), "backState");
        assertEquals("TR170003", run.formOn(exitView));
        run.activity().onBackPressed();
        assertTrue(StartRun.runUntil(() -> dialogSaying("종료하시겠습니까") != null, 2000));
    }

    private void turn(int orientation) {
        // The resource qualifiers are set first so resources resolve for the new orientation; the
        // change itself is the activity's current configuration with only the orientation
        // replaced.
        RuntimeEnvironment.setQualifiers(orientation == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
        Configuration config = new Configuration(run.activity().getResources().getConfiguration());
        config.orientation = orientation;
        // Delivered to the activity the way Android delivers a rotation.
        run.controller.configurationChange(config);
    }

    @Test
    public void landscapeShowsTheScreensLandscapeFormsAndTurningBackThePortraitScreen() throws Exception {
        reachHome(null);
        // the home has the interest groups (which the interest screen shows) before the turn
        assertTrue(StartRun.runUntil(() -> StartRun.field(run.form("TR020000").getCustomView(), "GROUP_INFO") != null, LIMIT));
        turn(Configuration.ORIENTATION_LANDSCAPE);
        assertTrue(StartRun.runUntil(() -> "TR020001".equals(run.screenForm()), LIMIT));
        // The landscape home has no menu bar.
        assertNull(run.menuBarForm());
        // the landscape home is the interest block: live rows in a list that ends inside the window; a row opens the stock screen
        ListView home = (ListView) StartRun.field(run.form("TR020001").getCustomView(), "m_listHome");
        // More rows than the headers plus one, so the row at adapter position headers + 1 exists.
        assertTrue(StartRun.runUntil(() -> home.getAdapter() != null && home.getAdapter().getCount() > home.getHeaderViewsCount() + 1, LIMIT));
        int[] homeAt = new int[2];
        home.getLocationInWindow(homeAt);
        assertTrue(homeAt[1] + home.getHeight() <= home.getRootView().getHeight());
        ListItemInfo row = (ListItemInfo) home.getAdapter().getItem(home.getHeaderViewsCount() + 1);
        // Clicks that row at its adapter position, as a touch on the list would.
        home.performItemClick(row.getView(), home.getHeaderViewsCount() + 1, 0);
        assertTrue(StartRun.runUntil(() -> "TR030009".equals(run.screenForm()), LIMIT));
        // The stock that opens is the row's second data column, which now heads history type 8.
        assertEquals(row.getData()[1], MainActivity.getMainInterface().getListener().getHistroyList(8).get(0).strCode.trim());
        // the interest screen in landscape: its list, then its group button, end inside the window
        MainActivity.getMainInterface().getListener().changeView(400);
        assertTrue(StartRun.runUntil(() -> run.form("TR040190") != null && run.form("TR040190").getCustomView() != null, LIMIT));
        View group = ((AxisForm) run.form("TR040190").getObject("btGroupName")).getView();
        View list = (View) StartRun.field(run.form("TR040190").getCustomView(), "m_listInterest");
        int[] groupAt = new int[2], listAt = new int[2];
        group.getLocationInWindow(groupAt);
        list.getLocationInWindow(listAt);
        // The list must end above the group button.
        assertTrue(listAt[1] + list.getHeight() <= groupAt[1]);
        assertTrue(groupAt[1] + group.getHeight() <= group.getRootView().getHeight());
        // the menu screen in landscape, and its 모멘텀 button
        MainActivity.getMainInterface().getListener().changeView(100);
        assertTrue(StartRun.runUntil(() -> "TR010009".equals(run.screenForm()), LIMIT));
        tap("TR010009", "bt330");
        assertTrue(StartRun.runUntil(() -> "TR033009".equals(run.screenForm()), LIMIT));
        assertNotNull(run.form("TR033009").getCustomView());

        // turning back shows the screen changed to in landscape, in portrait with the menu bar
        turn(Configuration.ORIENTATION_PORTRAIT);
        // After turning back, screen 330 shows its portrait form TR033000, and the menu bar is
        // there again.
        assertTrue(StartRun.runUntil(() -> "TR033000".equals(run.screenForm()) && run.menuBarForm() != null, LIMIT));
        assertEquals(330, StartRun.screen());
    }
}
