/*
 * Exercises InterestView through InterestRun, which starts the app on the stub server with prices
 * frozen; setUp gives the demo user's group 00 the three GROUP codes. Tests open the home screen,
 * the interest screen 400 with its sub tabs, and the popups that edit codes, groups and the recent
 * list. They tap and drag real views, then use runUntil to wait until the list's quote rows or the
 * server's state match. Group contents are read from ServerState, under its lock wherever the
 * server rewrites a list. tearDown stops the run, and stopping also clears InterestView's static
 * state.
 */
package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import axis.custom.interest.InterestCellInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestNextSise;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import kr.co.cyvero.tradingroom.main.MainActivity;

/** InterestView in each of its modes, on the forms that host it, as the app and the engine run them. */
@RunWith(RobolectricTestRunner.class)
public class InterestViewTest {
    /**
     * The group's codes in order; most list checks expect exactly this order.
     */
    private static final List<String> GROUP = Arrays.asList("005930", "000660", "035720");
    private InterestRun run;

    @Before
    public void setUp() throws Exception {
        run = new InterestRun();
        // Added before the app starts, so the first group request already returns these three
        // codes.
        run.user().groups.get("00").codes.addAll(GROUP);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Codes of the list's quote rows, in order. */
    private static List<String> codes(InterestView view) {
        List<String> codes = new ArrayList<>();
        ListView list = InterestRun.list(view);
        // Counts only Sise and No items as quote rows, skipping headers, footers and other items;
        // getData()[1] is the row's code.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ListItemInfo && (((ListItemInfo) item).type == ListItemInfo.ItemType.Sise
                    || ((ListItemInfo) item).type == ListItemInfo.ItemType.No))
                codes.add(((ListItemInfo) item).getData()[1]);
        }
        return codes;
    }

    /** The quote row of code in the view's list. */
    private static ListItemInfo row(InterestView view, String code) {
        ListView list = InterestRun.list(view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Unlike codes, this matches an item of any type whose data holds the code, and it
            // gives null when no item does.
            if (item instanceof ListItemInfo && ((ListItemInfo) item).getData() != null
                    && code.equals(((ListItemInfo) item).getData()[1]))
                return (ListItemInfo) item;
        }
        return null;
    }

    /** The cell a quote row shows (every sub tab's row class has getInfo()). */
    private static InterestCellInfo cell(InterestView view, String code) {
        try {
            // Called by reflection because each sub tab uses a different row class, and the only
            // thing they share is a method named getInfo.
            return (InterestCellInfo) row(view, code).getView().getClass().getMethod("getInfo").invoke(row(view, code).getView());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private boolean waitCodes(String form, List<String> expected) throws Exception {
        // Waits up to 20 seconds until the form's view exists and its codes equal expected, in the
        // same order.
        return InterestRun.runUntil(() -> run.view(form) != null && expected.equals(codes(run.view(form))), 20000);
    }

    /** The footer the home list ends with on the group tab. */
    private static InterestFooterView footer(InterestView view) {
        ListView list = InterestRun.list(view);
        // The footer is the adapter's last item.
        Object last = list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        return (InterestFooterView) ((ListItemInfo) last).getView();
    }

    private void tapFooter(InterestView home, String button) {
        // The footer's buttons are private fields, so they are read by name.
        InterestRun.tap(((AxisForm) InterestRun.field(footer(home), button)).getView());
    }

    private InterestView homeOnGroupTab() throws Exception {
        InterestView home = run.startHome();
        // btGroup on TR022000 switches the home list to the group tab.
        InterestRun.tap(((axButton) run.object("TR022000", "btGroup")).getView());
        assertTrue(waitCodes("TR020000", GROUP));
        return home;
    }

    /** The message label of a popup (its script's showMessage/showErrorMessage). */
    private String message(String form) {
        return ((axLabel) run.object(form, "lbMessage")).lu_gettext();
    }

    @Test
    public void homeBlockShowsSectorGroupSafeAndMomentumRowsAndUpdatesThemLive() throws Exception {
        // The price is set before start so the first quote already shows it.
        run.server.state().setPrice("005930", 72300);
        InterestView home = run.startHome();
        // first tab: the sector the combo chose (0001, every stock), in the server's order; the price takes the rate's sign once
        assertTrue(waitCodes("TR020000", InterestRun.stocks("1", "2")));
        assertEquals("+72300", cell(home, "005930").m_strCurrent.trim());
        run.server.state().setPrice("005930", 72500);
        // A later price change on the server reaches the open cell without any reload.
        assertTrue(InterestRun.runUntil(() -> cell(home, "005930").m_strCurrent.contains("72500"), 5000));

        InterestRun.tap(((axButton) run.object("TR022000", "btGroup")).getView());
        assertTrue(waitCodes("TR020000", GROUP));
        assertEquals("SK하이닉스", cell(home, "000660").m_strCodeName);
        run.server.state().setPrice("000660", 133500);
        assertTrue(InterestRun.runUntil(() -> cell(home, "000660").m_strCurrent.contains("133500"), 5000));

        InterestRun.tap(((axButton) run.object("TR022000", "btKospi")).getView());
        // Each market button lists its own market's codes; the stub data gives two codes to each.
        assertTrue(waitCodes("TR020000", Arrays.asList("005930", "005380")));
        InterestRun.tap(((axButton) run.object("TR022000", "btKosdaq")).getView());
        assertTrue(waitCodes("TR020000", Arrays.asList("035720", "068270")));
    }

    @Test
    public void tappingARowOpensTheStockScreenWithItsCode() throws Exception {
        InterestView home = homeOnGroupTab();
        ListView list = InterestRun.list(home);
        ListItemInfo second = row(home, "000660");
        // The click position counts header views, so the second row is at headers + 1.
        list.performItemClick(second.getView(), list.getHeaderViewsCount() + 1, 0);
        assertTrue(InterestRun.runUntil(() -> InterestRun.screen() == 300, 10000));
        // The tapped code becomes the newest entry of the recent list.
        assertEquals("000660", MainActivity.getMainInterface().getListener().getHistroyList(8).get(0).strCode.trim());
        // CODE_FLIP_DATA carries the group's codes joined by commas; only its start is checked.
        assertTrue(run.wizard().getValue("CODE_FLIP_DATA").startsWith("1/005930,000660,035720/1/"));

        // a row of another sub tab's list (the trend rows are their own class)
        MainActivity.getMainInterface().getListener().changeView(400);
        assertTrue(waitCodes("TR040100", GROUP));
        // 1.5 / 5 is the middle of the second of five tabs.
        InterestRun.tapAt(((axTab) run.object("TR040000", "tabSub")).getView(), 1.5f / 5);
        assertTrue(waitCodes("TR040101", GROUP));
        list = InterestRun.list(run.view("TR040101"));
        // This list adds no header offset: 035720, the third row, is at position 2.
        list.performItemClick(row(run.view("TR040101"), "035720").getView(), 2, 0);
        assertTrue(InterestRun.runUntil(() -> InterestRun.screen() == 300, 10000));
        assertEquals("035720", MainActivity.getMainInterface().getListener().getHistroyList(8).get(0).strCode.trim());
    }

    @Test
    public void theInterestScreenOpenedBeforeTheGroupListArrivesShowsTheGroupOnceItDoes() throws Exception {
        // launch is used instead of startHome so the loop below can stop as soon as the list
        // exists.
        run.launch(null);
        // a millisecond at a time up to the home's interest list, so the menu's screen comes before the reply
        // to the home's group list request is handled
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && (run.view("TR020000") == null || InterestRun.field(run.view("TR020000"), "m_listHome") == null); ) {
            // Advances one millisecond at a time and stops the moment m_listHome exists.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(1);
        }
        // The interest screen opens while the group reply may still be pending; the check is that
        // it shows the group once the reply is handled.
        MainActivity.getMainInterface().getListener().changeView(400);
        assertTrue(waitCodes("TR040100", GROUP));
    }

    @Test
    public void interestScreenShowsTheCurrentGroupInEachSubTab() throws Exception {
        run.startHome();
        MainActivity.getMainInterface().getListener().changeView(400);
        assertTrue(waitCodes("TR040100", GROUP));
        assertEquals("삼성전자", cell(run.view("TR040100"), "005930").m_strCodeName);

        // The four sub tabs after the first are the second to fifth of five, tapped at (i + 1.5) /
        // 5.
        String[] forms = {"TR040101", "TR040102", "TR040103", "TR040104"};
        for (int i = 0; i < forms.length; i++) {
            InterestRun.tapAt(((axTab) run.object("TR040000", "tabSub")).getView(), (i + 1.5f) / 5);
            assertTrue(forms[i], waitCodes(forms[i], GROUP));
        }
        // each sub tab reads its own columns
        assertEquals("13.2", cell(run.view("TR040104"), "005930").m_strPER);
        InterestRun.tapAt(((axTab) run.object("TR040000", "tabSub")).getView(), 3.5f / 5);
        assertTrue(waitCodes("TR040103", GROUP));
        // the future tab draws each row's period chart from its PIBOMGOP reply: 30 daily closes for period 1
        assertTrue(InterestRun.runUntil(() -> {
            for (String code : GROUP) {
                String chart = ((InterestNextSise) row(run.view("TR040103"), code).getView()).getChartData();
                // Each chart is tab-separated text, and the wait holds until all three rows have
                // exactly 30 values.
                if (chart == null || chart.split("\t").length != 30)
                    return false;
            }
            return true;
        }, 10000));
        InterestRun.tapAt(((axTab) run.object("TR040000", "tabSub")).getView(), 1.5f / 5);
        assertTrue(waitCodes("TR040101", GROUP));
        // The TR040101 cell carries a column, m_strFGVol, that the other tabs do not check.
        assertEquals("1520000", cell(run.view("TR040101"), "005930").m_strFGVol);
    }

    @Test
    public void interestColumnsSortAndMarketTabsPage() throws Exception {
        run.startHome();
        MainActivity.getMainInterface().getListener().changeView(400);
        assertTrue(waitCodes("TR040100", GROUP));
        InterestRun.tapAt(((axTab) run.object("TR040000", "tabSub")).getView(), 4.5f / 5);
        assertTrue(waitCodes("TR040104", GROUP));
        // PER 13.2, 18.4, 55.2: the first tap sorts high to low, the second low to high
        InterestRun.tap(((axButton) run.object("TR040104", "btPER")).getView());
        // 035720 has 55.2, 000660 has 18.4 and 005930 has 13.2, so high to low gives this order.
        assertEquals(Arrays.asList("035720", "000660", "005930"), codes(run.view("TR040104")));
        InterestRun.tap(((axButton) run.object("TR040104", "btPER")).getView());
        assertEquals(Arrays.asList("005930", "000660", "035720"), codes(run.view("TR040104")));
        // the tab bar shows the list's tab (the group, INTEREST_TAB 1); the group button lies above the menu bar
        axTab tabMain = (axTab) run.object("TR040000", "tabMain");
        assertEquals(1, tabMain.lu_getid());
        int[] button = new int[2], bar = new int[2];
        View groupName = ((axButton) run.object("TR040104", "btGroupName")).getView();
        groupName.getLocationOnScreen(button);
        run.form("TR010100").getView().getLocationOnScreen(bar);
        // The button's bottom edge on screen has to be at or above the top of the menu bar.
        assertTrue(button[1] + groupName.getHeight() <= bar[1]);
        // the recent tab can be chosen
        InterestRun.tapAt(tabMain.getView(), 0.5f / 4);
        List<String> recent = new ArrayList<>();
        for (app.session.model.CodeInfo ci : MainActivity.getMainInterface().getListener().getHistroyList(8))
            recent.add(ci.strCode.trim());
        // The recent tab shows the recent list in its own order.
        assertTrue(waitCodes("TR040104", recent));

        // KOSPI and KOSDAQ tabs, 18 stocks a page: the list's end shows the paging buttons
        for (int tab = 2; tab <= 3; tab++) {
            List<String> market = InterestRun.stocks(String.valueOf(tab - 1));
            InterestRun.tapAt(tabMain.getView(), (tab + 0.5f) / 4);
            assertTrue(waitCodes("TR040104", market.subList(0, 18)));
            page("btnNext");
            assertTrue(waitCodes("TR040104", market.subList(18, 36)));
            page("btnNext");      // the last page: stays
            // A condition that never holds just lets 500 ms pass before the next check.
            InterestRun.runUntil(() -> false, 500);
            assertEquals(market.subList(18, 36), codes(run.view("TR040104")));
            page("btnPrev");
            assertTrue(waitCodes("TR040104", market.subList(0, 18)));
        }
    }

    @Test
    public void marketPageButtonsTakeAFingerWhilePricesMove() throws Exception {
        run.startHome();
        // The popup that shows at start is closed first so it does not cover the list.
        assertTrue(InterestRun.runUntil(() -> run.form("TR150001") != null, 10000));
        InterestRun.tapWindow(((axButton) run.object("TR150001", "btClose")).getView());
        assertTrue(InterestRun.runUntil(() -> run.form("TR150001") == null, 5000));
        MainActivity.getMainInterface().getListener().changeView(400);
        assertTrue(waitCodes("TR040100", GROUP));
        InterestRun.tapAt(((axTab) run.object("TR040000", "tabMain")).getView(), 2.5f / 4);
        List<String> page1 = InterestRun.stocks("1").subList(0, 18);
        assertTrue(waitCodes("TR040100", page1));
        // Unfreezing lets price ticks arrive while the finger comes down.
        run.server.state().freezePrices(false);
        InterestRun.drag(InterestRun.list(run.view("TR040100")), 1000);
        axButton next = (axButton) run.object("TR040100", "btnNext");
        // The paging button shows only once the list is scrolled to its end.
        assertTrue(InterestRun.runUntil(next::isVisible, 2000));
        // a price tick (one a second) passes before the finger comes down, well inside the buttons' 3 s, and the
        // list is laid out again as a frame after a tick lays out rows whose quotes it changed (this screen's
        // market rows take no real-time update, so that layout is asked for here)
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        InterestRun.list(run.view("TR040100")).requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        InterestRun.tapWindow(next.getView());
        // Page 2 has to show 18 rows that differ from page 1.
        assertTrue(InterestRun.runUntil(() -> "2".equals(InterestRun.field(run.view("TR040100"), "m_strPageNum"))
                && codes(run.view("TR040100")).size() == 18 && !codes(run.view("TR040100")).equals(page1), 5000));
        // Still on screen 400: the tap did not open the stock screen for a row.
        assertEquals(400, InterestRun.screen());
    }

    /** Scrolls the list to its end by a finger and taps the paging button that shows there. */
    private void page(String button) throws Exception {
        // Dragging 1000 pixels is enough to reach the end of one page.
        InterestRun.drag(InterestRun.list(run.view("TR040104")), 1000);
        axButton b = (axButton) run.object("TR040104", button);
        assertTrue(button, InterestRun.runUntil(b::isVisible, 2000));
        InterestRun.tap(b.getView());
    }

    @Test
    public void addCodeSearchesChecksAndAddsToTheGroup() throws Exception {
        InterestView home = homeOnGroupTab();
        tapFooter(home, "m_btAdd");
        assertTrue(InterestRun.runUntil(() -> run.view("TR040001") != null, 5000));
        axGridEx grid = (axGridEx) run.object("TR040001", "gxSearch");
        ((EditText) ((AxisForm) run.object("TR040001", "etSearch")).getView()).setText("현대차");
        assertEquals(1, grid.lu_getrows());
        assertEquals("005380", grid.getItemData(0, 1));
        // 0.05 of the width falls on the check column.
        InterestRun.tapRow(grid, 0, 0.05f);
        InterestRun.tap(((axButton) run.object("TR040001", "btAdd")).getView());

        // Locked because the server thread writes this list.
        assertTrue(InterestRun.runUntil(() -> { synchronized (run.server.state()) { return run.user().groups.get("00").codes.equals(
                Arrays.asList("005930", "000660", "035720", "005380")); } }, 10000));
        // The popup closes after a successful add.
        assertNull(run.form("TR040001"));
        assertTrue(waitCodes("TR020000", Arrays.asList("005930", "000660", "035720", "005380")));
    }

    @Test
    public void addCodeRefusesDuplicatesAndAnEmptyChoice() throws Exception {
        InterestView home = homeOnGroupTab();
        tapFooter(home, "m_btAdd");
        assertTrue(InterestRun.runUntil(() -> run.view("TR040001") != null, 5000));
        axGridEx grid = (axGridEx) run.object("TR040001", "gxSearch");
        axButton add = (axButton) run.object("TR040001", "btAdd");

        // With no row checked, the error message shows and nothing is added.
        InterestRun.tap(add.getView());
        assertEquals("선택하신 종목이 존재하지 않습니다.", message("TR040001"));

        ((EditText) ((AxisForm) run.object("TR040001", "etSearch")).getView()).setText("삼성전자");
        // 005930 is already in the group, so the add is refused, the popup stays open and the
        // group is unchanged.
        InterestRun.tapRow(grid, 0, 0.05f);
        InterestRun.tap(add.getView());
        assertEquals("이미 등록된 종목이 포함되어 있습니다.", message("TR040001"));
        assertNotNull(run.form("TR040001"));
        assertEquals(GROUP, run.user().groups.get("00").codes);
    }

    @Test
    public void aGroupOfThirtyTakesNoMoreCodes() throws Exception {
        // 30 of the server's stocks, 현대차 left out
        List<String> thirty = InterestRun.stocks("1", "2");
        // The stocks list is an ArrayList, so remove works, and the copy of the subList below
        // stands on its own.
        thirty.remove("005380");
        thirty = new ArrayList<>(thirty.subList(0, 30));
        run.user().groups.get("00").codes.clear();
        run.user().groups.get("00").codes.addAll(thirty);
        InterestView home = run.startHome();
        InterestRun.tap(((axButton) run.object("TR022000", "btGroup")).getView());
        assertTrue(waitCodes("TR020000", thirty));

        tapFooter(home, "m_btAdd");
        assertTrue(InterestRun.runUntil(() -> run.view("TR040001") != null, 5000));
        ((EditText) ((AxisForm) run.object("TR040001", "etSearch")).getView()).setText("현대차");
        InterestRun.tapRow(run.object("TR040001", "gxSearch"), 0, 0.05f);
        InterestRun.tap(((axButton) run.object("TR040001", "btAdd")).getView());
        // The 31st code is refused with the 30-code limit message.
        assertEquals("그룹당 최대 등록가능 종목수(30개) 초과", message("TR040001"));
        InterestRun.tap(((axButton) run.object("TR040001", "btClose")).getView());

        // the same limit from a stock screen's group list (the stock screen's code is the newest recent one)
        MainActivity.getMainInterface().getListener().editHisotry(8, "005380", 0);
        MainActivity.getMainInterface().getListener().changeView(300);
        assertTrue(InterestRun.runUntil(() -> InterestRun.screen() == 300, 10000));
        InterestRun.tap(((axButton) run.object("TR030000", "btInterest")).getView());
        assertTrue(InterestRun.runUntil(() -> run.view("TR040003") != null, 5000));
        axGrid grid = (axGrid) run.object("TR040003", "grGroupList");
        // The row shows the group's 30/30 count, and its action is 추가.
        assertEquals("관심그룹1 (30/30)", grid.getItemData(0, 0));
        assertEquals("추가", grid.getItemData(0, 1));
        // 0.9 of the width is the action column; the popup closes, and after 500 ms the group is
        // still unchanged.
        InterestRun.tapRow(grid, 0, 0.9f);
        assertTrue(InterestRun.runUntil(() -> run.form("TR040003") == null, 5000));
        InterestRun.runUntil(() -> false, 500);
        assertEquals(thirty, run.user().groups.get("00").codes);
    }

    @Test
    public void codeEditSavesTheEditedCodes() throws Exception {
        InterestView home = homeOnGroupTab();
        tapFooter(home, "m_btEdit");
        assertTrue(InterestRun.runUntil(() -> run.view("TR040010") != null, 5000));
        axGridEx grid = (axGridEx) run.object("TR040010", "gxCode");
        assertEquals(3, grid.lu_getrows());
        assertEquals("SK하이닉스", grid.getItemData(1, 1));
        // 삭제 checked on SK하이닉스; two taps on 카카오's 이동 cell move it to the top
        InterestRun.tapRow(grid, 1, 0.05f);
        InterestRun.tapRow(grid, 2, 0.95f);
        InterestRun.tapRow(grid, 1, 0.95f);
        // Column 2 of this grid holds the code.
        assertEquals("035720", grid.getItemData(0, 2));
        // codes added while the edit is open go into its grid, on top
        InterestRun.tap(((axButton) run.object("TR040010", "btAddCode")).getView());
        assertTrue(InterestRun.runUntil(() -> run.view("TR040001") != null, 5000));
        ((EditText) ((AxisForm) run.object("TR040001", "etSearch")).getView()).setText("현대차");
        InterestRun.tapRow(run.object("TR040001", "gxSearch"), 0, 0.05f);
        InterestRun.tap(((axButton) run.object("TR040001", "btAdd")).getView());
        assertTrue(InterestRun.runUntil(() -> run.form("TR040001") == null, 5000));
        assertEquals("005380", grid.getItemData(0, 2));
        // The grid changes right away, but the server keeps the old codes until 저장.
        assertEquals(GROUP, run.user().groups.get("00").codes);
        InterestRun.tap(((axButton) run.object("TR040010", "btSave")).getView());

        // 005380 was added on top, 035720 moved up, and 000660, which was checked, was removed.
        List<String> saved = Arrays.asList("005380", "035720", "005930");
        // read as the server writes it, under its lock (the group is cleared and filled again)
        assertTrue(InterestRun.runUntil(() -> { synchronized (run.server.state()) { return run.user().groups.get("00").codes.equals(saved); } }, 10000));
        assertNull(run.form("TR040010"));
        assertTrue(waitCodes("TR020000", saved));
    }

    /** The group edit (TR040011) opened from the code edit of the home's group, with a second group 관심그룹2 [005380]. */
    private axGridEx openGroupEdit() throws Exception {
        // Added on the server before the app starts, so the first group list already has two
        // groups.
        run.addGroup("01", "관심그룹2", "005380");
        InterestView home = homeOnGroupTab();
        tapFooter(home, "m_btEdit");
        assertTrue(InterestRun.runUntil(() -> run.view("TR040010") != null, 5000));
        InterestRun.tap(((axButton) run.object("TR040010", "btGroupEdit")).getView());
        assertTrue(InterestRun.runUntil(() -> run.view("TR040011") != null, 5000));
        axGridEx grid = (axGridEx) run.object("TR040011", "gxGroup");
        return grid;
    }

    @Test
    public void groupEditReordersAndRenamesGroups() throws Exception {
        axGridEx grid = openGroupEdit();
        assertEquals("관심그룹2", grid.getItemData(1, 0));

        // rename the first group: its row's name goes into the edit, 이름변경 sends the edited one
        InterestRun.tapRow(grid, 0, 0.3f);
        EditText name = (EditText) ((AxisForm) run.object("TR040011", "etGroupName")).getView();
        assertEquals("관심그룹1", name.getText().toString());
        name.setText("장기투자");
        InterestRun.tap(((axButton) run.object("TR040011", "btRename")).getView());
        // A rename reaches the server at once, with no 저장, and the home's group button follows it.
        assertTrue(InterestRun.runUntil(() -> "장기투자".equals(run.user().groups.get("00").name), 10000));
        assertEquals("장기투자", grid.getItemData(0, 0));
        assertEquals("장기투자", ((axButton) run.object("TR022000", "btGroup")).lu_gettext());

        // the second row's 이동 cell moves it up; 저장 keeps the new order on the server
        InterestRun.tapRow(grid, 1, 0.95f);
        assertEquals("관심그룹2", grid.getItemData(0, 0));
        InterestRun.tap(((axButton) run.object("TR040011", "btSave")).getView());
        // The comparison relies on the server's group map iterating in its saved order.
        assertTrue(InterestRun.runUntil(() -> new ArrayList<>(run.user().groups.keySet()).equals(Arrays.asList("01", "00")), 10000));
    }

    @Test
    public void renamingAnotherGroupChangesOnlyItsName() throws Exception {
        axGridEx grid = openGroupEdit();
        InterestRun.tapRow(grid, 1, 0.3f);
        ((EditText) ((AxisForm) run.object("TR040011", "etGroupName")).getView()).setText("단기투자");
        InterestRun.tap(((axButton) run.object("TR040011", "btRename")).getView());
        assertTrue(InterestRun.runUntil(() -> "단기투자".equals(run.user().groups.get("01").name), 10000));
        // The home button keeps the first group's name.
        assertEquals("관심그룹1", ((axButton) run.object("TR022000", "btGroup")).lu_gettext());
        InterestRun.tap(((axButton) run.object("TR040011", "btClose")).getView());
        assertTrue(InterestRun.runUntil(() -> run.form("TR040011") == null, 5000));

        // 저장 on the code edit, unchanged, keeps each group's own codes
        InterestRun.tap(((axButton) run.object("TR040010", "btSave")).getView());
        assertTrue(InterestRun.runUntil(() -> run.form("TR040010") == null, 10000));
        InterestRun.runUntil(() -> false, 500);
        // Locked, as elsewhere, because the server rewrites these lists.
        synchronized (run.server.state()) {
            assertEquals(GROUP, run.user().groups.get("00").codes);
            assertEquals(Arrays.asList("005380"), run.user().groups.get("01").codes);
        }
    }

    @Test
    public void groupListChoosesTheCurrentGroup() throws Exception {
        run.addGroup("01", "관심그룹2", "005380", "068270");
        run.startHome();
        MainActivity.getMainInterface().getListener().changeView(400);
        assertTrue(waitCodes("TR040100", GROUP));
        InterestRun.tap(((axButton) run.object("TR040100", "btGroupName")).getView());
        assertTrue(InterestRun.runUntil(() -> run.view("TR040002") != null, 5000));
        axGrid grid = (axGrid) run.object("TR040002", "grGroupList");
        assertEquals("관심그룹2", grid.getItemData(1, 0));
        // Choosing row 1 switches the list to group 01, closes the popup and retitles the group
        // button.
        InterestRun.tapRow(grid, 1, 0.5f);
        assertTrue(waitCodes("TR040100", Arrays.asList("005380", "068270")));
        assertNull(run.form("TR040002"));
        assertTrue(InterestRun.runUntil(() -> "관심그룹2".equals(((axButton) run.object("TR040100", "btGroupName")).lu_gettext()), 5000));
    }

    @Test
    public void groupListAddsAndRemovesTheCurrentStock() throws Exception {
        // the stock opened from a row of the list is the current stock: in the group, so the group list offers 삭제
        InterestView home = homeOnGroupTab();
        ListView list = InterestRun.list(home);
        // Position headersCount is the first row, 005930.
        list.performItemClick(row(home, "005930").getView(), list.getHeaderViewsCount(), 0);
        assertTrue(InterestRun.runUntil(() -> InterestRun.screen() == 300, 10000));
        InterestRun.tap(((axButton) run.object("TR030000", "btInterest")).getView());
        assertTrue(InterestRun.runUntil(() -> run.view("TR040003") != null, 5000));
        axGrid grid = (axGrid) run.object("TR040003", "grGroupList");
        // The current stock is in the group, so the row shows 3/30 and offers 삭제.
        assertEquals("관심그룹1 (3/30)", grid.getItemData(0, 0));
        assertEquals("삭제", grid.getItemData(0, 1));
        InterestRun.tapRow(grid, 0, 0.9f);
        assertTrue(InterestRun.runUntil(() -> !run.user().groups.get("00").codes.contains("005930"), 10000));
        assertTrue(InterestRun.runUntil(() -> "관심종목에서 삭제되었습니다.".equals(message("TR040003")), 5000));

        // the open popup's row shows the new count and offers 추가, which adds the stock; then 삭제 again
        grid = (axGrid) run.object("TR040003", "grGroupList");
        // After removal the count drops to 2/30 and the action becomes 추가.
        assertEquals("관심그룹1 (2/30)", grid.getItemData(0, 0));
        assertEquals("추가", grid.getItemData(0, 1));
        InterestRun.tapRow(grid, 0, 0.9f);
        assertTrue(InterestRun.runUntil(() -> run.user().groups.get("00").codes.contains("005930"), 10000));
        assertTrue(InterestRun.runUntil(() -> "관심종목으로 등록되었습니다.".equals(message("TR040003")), 5000));
        grid = (axGrid) run.object("TR040003", "grGroupList");
        assertEquals("관심그룹1 (3/30)", grid.getItemData(0, 0));
        assertEquals("삭제", grid.getItemData(0, 1));
    }

    @Test
    public void codeListSearchesAndOpensTheChosenCode() throws Exception {
        run.startHome();
        MainActivity.getMainInterface().getListener().changeView(300);
        assertTrue(InterestRun.runUntil(() -> InterestRun.screen() == 300, 10000));
        InterestRun.tap(((axButton) run.object("TR030000", "btSearch")).getView());
        assertTrue(InterestRun.runUntil(() -> run.view("TR040005") != null, 5000));
        // 1.5 / 4 is the middle of the second of four tabs.
        InterestRun.tapAt(((axTab) run.object("TR040005", "tabGubn")).getView(), 1.5f / 4);
        axGridEx grid = (axGridEx) run.object("TR040005", "gxSearchedList");
        ((EditText) ((AxisForm) run.object("TR040005", "etSearchedText")).getView()).setText("SK하이");
        assertEquals(1, grid.lu_getrows());
        assertEquals("000660", grid.getItemData(0, 0));
        // The screen moves to 200 while the popup stays open; choosing a row still opens 300 and
        // closes the popup.
        MainActivity.getMainInterface().getListener().changeView(200);
        assertTrue(InterestRun.runUntil(() -> InterestRun.screen() == 200, 10000));
        InterestRun.tapRow(grid, 0, 0.5f);
        assertTrue(InterestRun.runUntil(() -> InterestRun.screen() == 300, 10000));
        assertNull(run.form("TR040005"));
        assertEquals("000660", MainActivity.getMainInterface().getListener().getHistroyList(8).get(0).strCode.trim());
        // The wizard's CURRENT_CODE follows the chosen code.
        assertTrue(InterestRun.runUntil(() -> "000660".equals(run.wizard().getValue("CURRENT_CODE")), 5000));
    }

    @Test
    public void historyEditSavesTheRecentList() throws Exception {
        run.startHome();
        List<app.session.model.CodeInfo> before = MainActivity.getMainInterface().getListener().getHistroyList(8);
        // At least two recent codes are needed so that one is left after removing the first.
        assertTrue(before.size() >= 2);
        MainActivity.getMainInterface().getListener().changeView(300);
        assertTrue(InterestRun.runUntil(() -> InterestRun.screen() == 300, 10000));
        InterestRun.tap(((axButton) run.object("TR030000", "btSearch")).getView());
        assertTrue(InterestRun.runUntil(() -> run.view("TR040005") != null, 5000));
        InterestRun.tap(((axButton) run.object("TR040005", "btHistoryEdit")).getView());
        assertTrue(InterestRun.runUntil(() -> run.view("TR040004") != null, 5000));
        axGridEx grid = (axGridEx) run.object("TR040004", "gxHistoryList");
        assertEquals(before.size(), grid.lu_getrows());
        // The first row is checked and saved, so the recent list loses its first entry.
        InterestRun.tapRow(grid, 0, 0.05f);
        InterestRun.tap(((axButton) run.object("TR040004", "btSave")).getView());
        List<String> after = new ArrayList<>();
        for (app.session.model.CodeInfo ci : MainActivity.getMainInterface().getListener().getHistroyList(8))
            after.add(ci.strCode.trim());
        List<String> expected = new ArrayList<>();
        for (int i = 1; i < before.size(); i++)
            expected.add(before.get(i).strCode.trim());
        assertEquals(expected, after);
        assertNull(run.form("TR040004"));
        // the code list still open under it shows the new recent list
        axGridEx codeList = (axGridEx) run.object("TR040005", "gxSearchedList");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < codeList.lu_getrows(); i++)
            shown.add(codeList.getItemData(i, 0).trim());
        assertEquals(expected, shown);
    }
}
