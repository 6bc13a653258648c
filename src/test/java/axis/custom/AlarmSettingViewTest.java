/*
 * Runs the price-alarm settings form (screen 315) on ViewHarness, which starts the app on the stub
 * server logged in as demo01. setUp marks 005930 as the last viewed stock and keeps a handle on
 * the server's live alarm map for that user. Tests seed that map, then tap checkboxes, type into
 * edits and wait for dialogs, and check the fixed-width settings string a save writes. They also
 * cover the twenty-stock limit, the percent distances drawn from the stock's quote, and how the
 * form closes, which the script reports as an AxisScript log line.
 */
package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import axis.core.view.axForm;
import axis.form.define.ObjectHost;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axOutput;
import axis.services.login.axLogin;
import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.StartRun;

/** AlarmSettingView: the price-alarm settings of the last viewed stock (PITRPQRY, PITRPSET Q/W). */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingViewTest {
    /** start, 11h, target up 75000, limit up, surge 5%: the 56-byte settings PITRPSET carries. */
    private static final String SAVED = "1" + "01000" + "0" + "1" + pad("75000", 9) + "0" + pad("", 9)
            + "0" + pad("", 9) + "0" + pad("", 9) + "1" + "0" + "1" + "05" + "0" + "  " + "0";

    /**
     * Holds the app, the wizard and the stub server for each test; it is closed in tearDown.
     */
    private ViewHarness host;
    /**
     * The server's live map from stock code to settings string: a put seeds saved settings, and a
     * get reads what a save wrote.
     */
    private Map<String, String> alarms;

    /**
     * Left-justifies s to the given width with spaces; for example, pad("75000", 9) is "75000"
     * followed by four spaces.
     */
    private static String pad(String s, int width) {
        return String.format("%-" + width + "s", s);
    }

    @Before
    public void setUp() throws Exception {
        host = ViewHarness.app();
        // Alarms are kept per user, so the test depends on the harness having logged in as demo01.
        assertEquals("demo01", axLogin.sharedService().m_user.trim());
        // This runs before open, so the form queries this code's settings.
        MainActivity.getConfigure().OnRecv(145, 0, "005930"); // the stock viewed last
        alarms = host.server.state().user("demo01").alarms;
    }

    @After
    public void tearDown() {
        host.close();
    }

    private axForm open() {
        // The form is laid out after it is shown so that taps land on sized views.
        axForm form = host.show(315);
        assertTrue(form.getCustomView() instanceof AlarmSettingView);
        host.layout();
        return form;
    }

    private static axCheck check(axForm form, String name) {
        return (axCheck) form.getObject(name);
    }

    private void tap(axForm form, String name) {
        View view = ((axis.form.define.AxisForm) form.getObject(name)).getView();
        // Taps 5 pixels in from the corner, which is inside even a small checkbox.
        ObjectHost.tap(view, 5, 5);
        ViewHarness.await(() -> true, "idle");
    }

    /** Types text into an edit and presses the IME action (104). */
    private static void type(axForm form, String name, String text) {
        EditText edit = (EditText) ((axEdit) form.getObject(name)).getView();
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static AlertDialog awaitDialog(String message) {
        // Waits until the latest dialog shows exactly this message, so an earlier dialog does not
        // satisfy the wait.
        ViewHarness.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), message);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static boolean closedWith(String result) {
        // The form's result is visible only as the log line TR031500.close(Y) or close(N).
        return ShadowLog.getLogsForTag("AxisScript").stream().anyMatch(l -> l.msg.equals("TR031500.close(" + result + ")"));
    }

    @Test
    public void savedSettingsOfTheLastViewedStockFillTheControls() {
        alarms.put("005930", SAVED);
        axForm form = open();
        // The controls fill only after the settings reply arrives, so the test waits on one of
        // them first.
        ViewHarness.await(() -> check(form, "ckCatch1").lu_getchecked(), "settings");
        assertTrue(check(form, "ckAlarmStart").lu_getchecked());
        assertFalse(check(form, "ckAlarmEnd").lu_getchecked());
        assertTrue(check(form, "ckAlarmTime").lu_getchecked());
        // The hour field 01000 has one character per hour starting at 10h, so the 1 in second
        // place is 11h.
        assertTrue(check(form, "ckAlarmTime11").lu_getchecked());
        assertFalse(check(form, "ckAlarmTime10").lu_getchecked());
        assertEquals("75000", ((axEdit) form.getObject("etCatch1")).lu_getdata());
        // A filled target price hides its percent output; compare the blank one below.
        assertFalse(((axOutput) form.getObject("opCatch1")).isVisible());
        assertTrue(check(form, "ckCatch4").lu_getchecked());
        assertTrue(check(form, "ckCatch6").lu_getchecked());
        // The surge percent is a two-character field, stored as 05.
        assertEquals("05", ((axEdit) form.getObject("etCatch6")).lu_getdata());
        // a blank target price leaves its edit empty and shows the percent output
        assertEquals("", ((axEdit) form.getObject("etCatch2")).lu_getdata());
        assertTrue(((axOutput) form.getObject("opCatch2")).isVisible());
    }

    @Test
    public void saveSendsTheControlsAndClosesWithYAfterTheCompleteDialog() {
        alarms.put("005930", SAVED);
        axForm form = open();
        ViewHarness.await(() -> check(form, "ckCatch1").lu_getchecked(), "settings");
        tap(form, "ckAlarmEnd");
        tap(form, "ckAlarmTime13");
        type(form, "etCatch2", "68000");
        // Typing a price checks its target box by itself.
        assertTrue(check(form, "ckCatch2").lu_getchecked());
        // Unchecking ckCatch1 also blanks its price: the expected string has 0 and nine spaces
        // where 75000 was.
        tap(form, "ckCatch1");
        tap(form, "btSave");

        AlertDialog done = awaitDialog("설정 내용이 추가/변경되었습니다. 시세감시를 시작합니다.");
        // The hours are now 01010, with 13h added; the flag after them is 1 for ckAlarmEnd, and
        // 68000 sits in its own slot.
        assertEquals("1" + "01010" + "1" + "0" + pad("", 9) + "0" + pad("", 9) + "1" + pad("68000", 9) + "0" + pad("", 9)
                + "1" + "0" + "1" + "05" + "0" + "  " + "0", alarms.get("005930"));
        // The form closes with Y only after the completion dialog is confirmed.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewHarness.await(() -> closedWith("Y"), "close Y");
    }

    @Test
    public void aTwentyFirstStockIsRefusedWithTheLimitDialog() {
        // Twenty different codes: nine from the array and the rest from 9%05d, such as 900009 for
        // i = 9. None of them is 005930, so saving it would make a twenty-first.
        String[] codes = {"000660", "005380", "035420", "051910", "207940", "068270", "035720", "001", "201"};
        for (int i = 0; i < 20; i++)
            alarms.put(i < codes.length ? codes[i] : String.format("9%05d", i), SAVED);
        axForm form = open();
        // Waits for the query sent on opening, so the request captured here comes from that query.
        ViewHarness.await(() -> host.server.state().lastRequest("PITRPSET") != null, "settings query");
        byte[] query = host.server.state().lastRequest("PITRPSET");
        tap(form, "ckAlarmStart");
        tap(form, "btSave");

        AlertDialog limit = awaitDialog("시세알림은 최대 20개까지 저장이 가능합니다.");
        // This compares identity, not content: a save would have left a different object as the
        // last request.
        assertTrue(query == host.server.state().lastRequest("PITRPSET")); // nothing saved
        assertNull(alarms.get("005930"));
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the limit dialog closes the form with N.
        ViewHarness.await(() -> closedWith("N"), "close N");
    }

    @Test
    public void theStocksQuoteReachesSetSiseAndTargetPricesShowTheirDistanceFromTheBasePriceAndTheExtraPriceNeedsOne() {
        // Frozen prices keep the quote at the value set here, so the percentages come out exact.
        host.server.state().freezePrices(true);
        host.server.state().setPrice("005930", 75000); // base price 71500
        axForm form = open();
        // The setSise line shows that the current price +75000 and the base 71500 reached the
        // script.
        ViewHarness.await(() -> ShadowLog.getLogsForTag("AxisScript").stream().anyMatch(l -> l.msg.equals("TR031500.setSise(+75000,71500)")), "quote");
        assertFalse(check(form, "ckCatch3").isEnable());
        type(form, "etCatch1", "78650");
        // (78650 - 71500) / 71500 = 0.10, shown as a signed percent with two decimals.
        assertEquals("+10.00", ((axOutput) form.getObject("opCatch1")).getData());
        // The extra price box is enabled only while a target price is set.
        assertTrue(check(form, "ckCatch3").isEnable());
        type(form, "etCatch3", "80000");
        assertTrue(check(form, "ckCatch3").lu_getchecked());

        // a blank price unchecks its target, and with no target left the extra price is cleared
        type(form, "etCatch1", "");
        assertFalse(check(form, "ckCatch1").lu_getchecked());
        assertEquals("", ((axOutput) form.getObject("opCatch1")).getData());
        assertFalse(check(form, "ckCatch3").isEnable());
        assertEquals("", ((axEdit) form.getObject("etCatch3")).lu_getdata());
        // a price that is not yet a number shows no distance
        type(form, "etCatch1", ".");
        assertEquals("", ((axOutput) form.getObject("opCatch1")).getData());
    }

    @Test
    public void closingAsksToSaveAndCancelGoesBackToThePreviousScreenWhereMenuAndBackWorkOn() {
        // Screen 402 is opened first so there is a previous screen to go back to.
        host.show(402);
        axForm form = open();
        tap(form, "btClose");
        AlertDialog ask = awaitDialog("저장하시겠습니까?");
        // Declining the save closes the form with N, goes back to 402 and sends no PITRPSET.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ViewHarness.await(() -> closedWith("N") && StartRun.screen() == 402, "close N, back to 402");
        assertTrue(form.isClosed());
        assertEquals("TR040200", host.wizard.getForm(StartRun.screenKey()).getName());
        assertNull(host.server.state().lastRequest("PITRPSET"));

        // After the return, menu navigation and back still work: 320 opens TR032000 and back
        // returns to 402.
        assertEquals("TR032000", host.show(320).getName());
        host.activity.onBackPressed();
        ViewHarness.await(() -> StartRun.screen() == 402, "back to 402");
        assertEquals("TR040200", host.wizard.getForm(StartRun.screenKey()).getName());
    }

    @Test
    public void uncheckingTheHourlyAlarmClearsEveryHour() {
        axForm form = open();
        tap(form, "ckAlarmTime10");
        tap(form, "ckAlarmTime14");
        tap(form, "ckAlarmTime10");
        assertTrue(check(form, "ckAlarmTime").lu_getchecked()); // 14h still set
        // Unchecking the hourly box clears every hour, 14h included.
        tap(form, "ckAlarmTime");
        assertFalse(check(form, "ckAlarmTime14").lu_getchecked());
    }
}
