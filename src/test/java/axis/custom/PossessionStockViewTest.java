/*
 * Robolectric tests drive the held-stocks screen shown as form 402 against a stub server that
 * setUp seeds with two holdings for the known device key. Each test opens the form and waits in
 * loaded until the list adapter holds the expected number of rows, which is the holdings plus one
 * footer. It then checks the info fields read back from each adapter item's view. Prices are
 * changed through the server state and awaited in the rows. The add and edit popups are reached
 * through the footer's buttons, and heldCodes reads the server side to confirm what those popups
 * stored.
 */
package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import axis.core.view.axForm;
import axis.form.define.AxisForm;
import axis.form.define.ObjectHost;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axOutput;
import axis.custom.list.InterestFooterView;
import axis.custom.list.SafeMomenturmStockItem;
import axis.custom.list.base.PossessionItemInfo;
import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.StartRun;
import stubserver.ServerState;

/** PossessionStockView: the user's held stocks (PITRHOLD), real-time prices, the add/edit footer. */
@RunWith(RobolectricTestRunner.class)
public class PossessionStockViewTest {
    /**
     * Key under which setUp and the reload test add their holdings.
     */
    private static final String DEVICE = StartRun.KNOWN_KEY;

    /**
     * Rebuilt before each test and closed after it; it carries the stub server, the form wizard
     * and the layout helpers used below.
     */
    private ViewHarness host;

    @Before
    public void setUp() throws Exception {
        host = ViewHarness.app();
        // With these two holdings, every freshly shown list has three rows: these two and the
        // footer.
        host.server.state().addHolding(DEVICE, "005930", "20261201", 69800, 100);
        host.server.state().addHolding(DEVICE, "035720", "20261203", 52000, 40);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Walks the adapter rather than the ListView's children, so every item is reached, laid out or
     * not; each item is a PossessionItemInfo whose getView is the row.
     */
    private static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add(((PossessionItemInfo) adapter.getItem(i)).getView());
        return rows;
    }

    /**
     * Trims the code name, as the price fields are trimmed in the asserts, so padding does not
     * affect comparisons.
     */
    private static String name(View row) {
        return ((SafeMomenturmStockItem) row).getInfo().m_strCodeName.trim();
    }

    /**
     * Waits until the adapter holds exactly count rows, footer included, then lays out the host so
     * that child views exist for clicks.
     */
    private ListView loaded(axForm form, int count) {
        ListView list = ViewHarness.find(form.getView(), ListView.class);
        ViewHarness.await(() -> list.getAdapter().getCount() == count, count + " rows");
        host.layout();
        return list;
    }

    private static void tap(View view) {
        ObjectHost.tap(view, 5, 5);
    }

    @Test
    public void heldStocksOfThisDeviceShowWithTheirDayDirectionAndTheFooterLast() {
        host.server.state().freezePrices(true);
        host.server.state().setPrice("005930", 75000); // above its base price
        host.server.state().setPrice("035720", 45000); // below
        axForm form = host.show(402);
        assertTrue(form.getCustomView() instanceof PossessionStockView);
        List<View> rows = rows(loaded(form, 3));
        assertEquals("삼성전자", name(rows.get(0)));
        assertEquals("카카오", name(rows.get(1)));
        assertTrue(rows.get(2) instanceof InterestFooterView);

        // the rate's sign goes in front of the current price; profit follows the yield's sign
        SafeMomenturmStockItem samsung = (SafeMomenturmStockItem) rows.get(0), kakao = (SafeMomenturmStockItem) rows.get(1);
        // Expected yield is (75000 - 69800) / 69800 = +7.45 percent, and profit is 5200 x 100
        // shares = +520000.
        assertEquals("+75000", samsung.getInfo().m_strCurrent.trim());
        assertEquals("+7.45", samsung.getInfo().m_strYield);
        assertEquals("+520000", samsung.getInfo().m_strProfitPrice.trim());
        assertEquals("-45000", kakao.getInfo().m_strCurrent.trim());
        // For the second holding, (45000 - 52000) / 52000 = -13.46 percent and -7000 x 40 =
        // -280000.
        assertEquals("-13.46", kakao.getInfo().m_strYield);
        assertEquals("-280000", kakao.getInfo().m_strProfitPrice.trim());
    }

    @Test
    public void theServersQuotePushUpdatesThePriceAndRecomputesYieldAndProfit() {
        host.server.state().freezePrices(true);
        ListView list = loaded(host.show(402), 3);
        host.server.state().setPrice("005930", 72000);
        SafeMomenturmStockItem row = (SafeMomenturmStockItem) rows(list).get(0);
        // Polls for the pushed price instead of asserting at once, because the quote reaches the
        // row asynchronously.
        ViewHarness.await(() -> row.getInfo().m_strCurrent.equals("+72000"), "pushed price");
        // Reads the row's output controls through reflection: (72000 - 69800) / 69800 = +3.15 and
        // 2200 x 100 = +220000.
        assertEquals("+3.15", ((axOutput) ReflectionHelpers.getField(row, "m_opYield")).getData());
        assertEquals("+220000", ((axOutput) ReflectionHelpers.getField(row, "m_opProfitPrice")).getData());
    }

    /** Taps button (0 add, 1 edit) of the list's footer, the last row, and returns the popup it opens. */
    private axForm popup(ListView list, int button, String name) {
        List<View> rows = rows(list);
        // The footer is the last adapter row; its child 0 opens the add popup and child 1 the edit
        // popup.
        tap(((InterestFooterView) rows.get(rows.size() - 1)).getChildAt(button));
        // The popup form appears asynchronously, so it is polled by name before layout and lookup.
        ViewHarness.await(() -> host.wizard.findForm(name) != null, name);
        host.layout();
        return host.wizard.findForm(name);
    }

    private static void type(axForm form, String name, String text) {
        ((EditText) ((axEdit) form.getObject(name)).getView()).setText(text);
    }

    private List<String> heldCodes() {
        List<String> codes = new ArrayList<>();
        // Formats each server-side holding as code, buy price and count, so the asserts check what
        // was stored rather than what the list shows.
        for (ServerState.Holding h : host.server.state().user("demo01").holdings)
            codes.add(h.code + " " + h.buyPrice + " " + h.count);
        return codes;
    }

    @Test
    public void holdingsAddedInTheAddPopupAndDeletedInTheEditPopupReachTheServerAndTheList() {
        host.server.state().freezePrices(true);
        host.server.state().setPrice("000660", 130000);
        host.server.state().setPrice("005380", 180000);
        axForm form = host.show(402);
        ListView list = loaded(form, 3);
        // The second entry gives a name instead of a code; the later assertion expects it to be
        // stored as 005380.
        String[][] adds = {{"000660", "125000", "10"}, {"현대차", "190000", "3"}}; // a code, or a stock's name
        for (String[] add : adds) {
            axForm popup = popup(list, 0, "TR040202");
            type(popup, "etCode", add[0]);
            type(popup, "etPrice", add[1]);
            type(popup, "etCount", add[2]);
            tap(((AxisForm) popup.getObject("btOk")).getView());
            // Each accepted add must grow the list by one row, and the popup must be closed
            // afterwards.
            loaded(form, rows(list).size() + 1);
            assertFalse(host.formNames().contains("TR040202"));
        }
        assertEquals(Arrays.asList("005930 69800 100", "035720 52000 40", "000660 125000 10", "005380 190000 3"), heldCodes());
        SafeMomenturmStockItem hynix = (SafeMomenturmStockItem) rows(list).get(2), hyundai = (SafeMomenturmStockItem) rows(list).get(3);
        assertEquals("SK하이닉스", name(hynix));
        // (130000 - 125000) / 125000 = +4.00 and 5000 x 10 = +50000; the next holding gives
        // (180000 - 190000) / 190000 = -5.26 and -10000 x 3 = -30000.
        assertEquals("+4.00", hynix.getInfo().m_strYield);
        assertEquals("+50000", hynix.getInfo().m_strProfitPrice.trim());
        assertEquals("-5.26", hyundai.getInfo().m_strYield);
        assertEquals("-30000", hyundai.getInfo().m_strProfitPrice.trim());

        axForm edit = popup(list, 1, "TR040203");
        axGrid grid = (axGrid) edit.getObject("grStock");
        // The edit grid fills asynchronously; with four holdings it has four rows, and row 2 is
        // the first one added above.
        ViewHarness.await(() -> grid.lu_getrows() == 4, "held stocks in the edit grid");
        assertEquals("SK하이닉스", grid.getItemData(2, 1));
        // Selects grid row 2 so that the delete button acts on that holding.
        InterestRun.tapRow(grid, 2, 0.5f);
        tap(((AxisForm) edit.getObject("btDelete")).getView());
        ViewHarness.await(() -> grid.lu_getrows() == 3, "grid after delete");
        // After the delete, the list drops to three holdings plus the footer, and the last holding
        // moves up into index 2.
        loaded(form, 4);
        assertEquals(Arrays.asList("005930 69800 100", "035720 52000 40", "005380 190000 3"), heldCodes());
        assertEquals("현대차", name(rows(list).get(2)));
    }

    @Test
    public void tappingAStockOpensTheStockScreenAndTheFooterRowDoesNothing() {
        axForm form = host.show(402);
        ListView list = loaded(form, 3);
        // Position and id are both 2, the footer's index, so the screen must stay at 402.
        list.performItemClick(list.getChildAt(2), 2, 2); // the footer row itself does nothing
        assertEquals(402, StartRun.screen());

        list.performItemClick(list.getChildAt(1), 1, 1);
        // Tapping the second stock row switches screens asynchronously, and its code is then
        // checked in the main interface's history.
        ViewHarness.await(() -> StartRun.screen() == 300, "stock screen");
        assertEquals("035720", MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8));
    }

    @Test
    public void theRunMethodRequestsTheListAgain() {
        axForm form = host.show(402);
        ListView list = loaded(form, 3);
        // Added after the list has loaded, so it shows only once the script repeats the request.
        host.server.state().addHolding(DEVICE, "000660", "20261215", 130000, 5);
        // Calls the form's requestPossessionTR script directly, after which the list must reload
        // to four rows.
        form.runScript("requestPossessionTR", "");
        loaded(form, 4);
        assertEquals("SK하이닉스", name(rows(list).get(2)));
    }
}
