package kr.co.cyvero.tradingroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import app.session.model.HistoryList;
import axis.form.define.AxisForm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** The start as Android runs it: launch, the connect sequence against the stub servers, the first screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private static final long LIMIT = 20000;
    private StartRun run;

    @Before
    public void setUp() throws Exception {
        run = new StartRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void reachHome(Intent intent) throws Exception {
        StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
        run.launch(intent);
        assertTrue("home not reached", StartRun.runUntil(() -> StartRun.screen() == 200 && run.menuBarForm() != null, LIMIT));
    }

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
        run.server.state().addNotice("/notice/9", "20261217", "000009", "1", "연휴 휴장 안내");
        reachHome(null);
        assertEquals("TR020000", run.screenForm());
        assertEquals("TR010100", run.menuBarForm());
        for (String tr : new String[] {"PIWOMVER", "PITRUUID", "TRLOGON", "PUSH2"})
            assertNotNull(tr + " not sent", run.server.state().lastRequest(tr));
        // the notice popup follows the login and shows the notice's content
        assertTrue(StartRun.runUntil(() -> run.form("TR150001") != null, LIMIT));
        assertEquals("연휴 휴장 안내", ((AxisForm) run.form("TR150001").getObject("opContent")).getData().trim());
    }

    @Test
    public void firstLaunchWithoutDeviceKeyShowsTheTerms() throws Exception {
        run.launch(null);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 1, LIMIT));
        assertEquals("TR000100", run.screenForm());
        assertNull(run.server.state().lastRequest("TRLOGON"));
    }

    @Test
    public void newerServerVersionAsksForTheUpdateOnly() throws Exception {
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
        run.server.state().addUser(key, "gone01", "탈퇴", 'B').withdrawDate = "20261201";
        StartRun.saveDeviceKey(key);
        run.launch(null);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 5, LIMIT));
        assertEquals("TR000500", run.screenForm());
        assertEquals("20261201", MainActivity.getMainInterface().getListener().getPushData("WITHDRAWDATE").trim());
        assertNull(run.server.state().lastRequest("TRLOGON"));
    }

    @Test
    public void serverGoingAwayGivesTheReconnectDialogAfterThreeTries() throws Exception {
        reachHome(null);
        run.server.stop();
        // the ports stay taken (every connection is hung up at once), so no other server on this host answers
        List<ServerSocket> held = new ArrayList<>();
        AtomicInteger tries = new AtomicInteger();
        try {
            held.add(hangUpOn(StubServer.AXIS_PORT, tries));
            for (int port : new int[] {StubServer.ASSET_PORT, StubServer.GLOBAL_PORT, StubServer.PUSH_PORT})
                held.add(hangUpOn(port, new AtomicInteger()));
            assertTrue(StartRun.runUntil(() -> dialogSaying("통신상태") != null, 3 * LIMIT));
            assertEquals(3, tries.get());
        } finally {
            for (ServerSocket socket : held)
                socket.close();
        }
    }

    private static ServerSocket hangUpOn(int port, AtomicInteger connections) throws Exception {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        // a closed listener frees its port once its accepting thread has left accept()
        for (int i = 0; ; i++) {
            try {
                socket.bind(new InetSocketAddress(StartRun.HOST, port));
                break;
            } catch (java.net.BindException e) {
                if (i >= 50) throw e;
                Thread.sleep(100);
            }
        }
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    socket.accept().close();
                    connections.incrementAndGet();
                } catch (Exception e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    @Test
    public void launchLinkOpensItsScreenAfterLogin() throws Exception {
        StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
        run.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tradingroom://main?scrno=1600&tabno=2")));
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 1600, LIMIT));
        assertNotNull(run.server.state().lastRequest("TRLOGON"));
        assertEquals("TR160000", run.screenForm());
        assertEquals("2", run.wizard().navigateAxis(2, 10, "FORCE_TAB", 0, 0));
    }

    @Test
    public void pushExtrasOpenTheirScreenAndCodeAfterLogin() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("PUSH_VIEW", "1600").putExtra("PUSH_CODE", "068270");
        StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
        run.launch(push);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 1600, LIMIT));
        assertEquals("068270", MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8));
        // the recent codes are kept for the next start
        assertEquals("068270", new HistoryList(MainActivity.getConfigure()).getHistoryLastCodeType(8));
    }

    @Test
    public void menuBarChangesTheScreenBackGoesToThePreviousAndAtHomeAsksToExit() throws Exception {
        reachHome(null);
        // the menu bar's 세이프 button
        View safe = ((AxisForm) run.wizard().getForm(MainActivity.getFrame().getMenuKey()).getObject("btSafe")).getView();
        safe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        safe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 320, LIMIT));

        run.activity().onBackPressed();
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 200, LIMIT));

        run.activity().onBackPressed();
        int exitView = (Integer) StartRun.field(run.activity(), "backState");
        assertEquals("TR170003", run.formOn(exitView));
        run.activity().onBackPressed();
        assertTrue(StartRun.runUntil(() -> dialogSaying("종료하시겠습니까") != null, 2000));
    }

    @Test
    public void landscapeSwitchesTheForm() throws Exception {
        reachHome(null);
        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = new Configuration(run.activity().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        run.controller.configurationChange(land);
        assertTrue(StartRun.runUntil(() -> "TR020001".equals(run.screenForm()), LIMIT));
        assertNull(run.menuBarForm());
    }
}
