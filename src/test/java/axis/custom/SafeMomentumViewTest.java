/*
 * Exercises the held-stock and closed-trade screens of the started app against the stub server.
 * Screens 320 and 330 fill a sticky-header list with held-stock rows, then trade rows, or a
 * placeholder row when the range has no trades. Helpers turn the adapter into short labels, wait
 * for a row count, make a scroll come to rest at the end, and tap a view's centre in window
 * coordinates. The tests cover paging, an empty range, pushed prices, the header chart request,
 * searching by date range, collapsing a section, and opening the stock screen from a row.
 */
package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import axis.core.view.axForm;
import axis.custom.list.FormItem;
import axis.custom.list.SafeMomenturmNoStockItem;
import axis.custom.list.SafeMomenturmStockItem;
import axis.custom.list.SafeMomenturmTradeItem;
import axis.custom.list.base.SafeMomenturmItemInfo;
import axis.form.customs.AxDoubleDate;
import axis.form.define.AxisForm;
import axis.form.define.ObjectHost;
import axis.form.objects.base.axBaseView;
import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.StartRun;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/** SafeMomentumView: held stocks, then the closed trades of a date range, paged (PITRSUIC). */
@RunWith(RobolectricTestRunner.class)
public class SafeMomentumViewTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so forms and server state from one test
     * never reach the next.
     */
    private ViewHarness host;

    @Before
    public void setUp() throws Exception {
        host = ViewHarness.app();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The rows as "S:name", "T:name" or "-" (placeholder). */
    private static List<String> rows(ExpandableStickyListHeadersListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is an item info whose getView holds the row object, and the row's
            // class picks the label. A row of any other class adds nothing, so the result can be
            // shorter than the adapter count.
            Object view = ((SafeMomenturmItemInfo) adapter.getItem(i)).getView();
            if (view instanceof SafeMomenturmStockItem)
                rows.add("S:" + ((SafeMomenturmStockItem) view).getInfo().m_strCodeName);
            else if (view instanceof SafeMomenturmTradeItem)
                rows.add("T:" + ((SafeMomenturmTradeItem) view).getInfo().m_strCodeName);
            else if (view instanceof SafeMomenturmNoStockItem)
                rows.add("-");
        }
        return rows;
    }

    private static int count(ExpandableStickyListHeadersListView list) {
        ListAdapter adapter = list.getAdapter();
        // The adapter is null before the list is first filled. That case counts as zero, so a wait
        // can poll before any data arrives.
        return adapter == null ? 0 : adapter.getCount();
    }

    private ExpandableStickyListHeadersListView loaded(axForm form, int count) {
        ExpandableStickyListHeadersListView list = ViewHarness.find(form.getView(), ExpandableStickyListHeadersListView.class);
        // Passes once there are at least count rows, so a wait does not fail if a later page has
        // already added more.
        ViewHarness.await(() -> count(list) >= count, count + " rows");
        return list;
    }

    /** The user lets the list come to rest with its last row in sight. */
    private void restAtEnd(ExpandableStickyListHeadersListView list) {
        // Selection and scroll state go to the wrapped ListView, which holds the rows and the
        // scroll listener.
        ListView wrapped = list.getWrappedList();
        host.layout();
        // The first layout gives the list its size so the last row can be selected. The second
        // layout places the rows at that new position.
        wrapped.setSelection(wrapped.getCount() - 1);
        host.layout();
        // The private listener is read by reflection and called with SCROLL_STATE_IDLE directly,
        // standing in for a scroll that comes to rest.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(wrapped, "mOnScrollListener");
        l.onScrollStateChanged(wrapped, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A tap as the window gets it, at the middle of view v. */
    private void fingerOn(View v) {
        int[] at = new int[2];
        // Window coordinates are needed because the tap is dispatched from the root. The target
        // point is the view's window origin plus half its width and height.
        v.getLocationInWindow(at);
        ObjectHost.tap(host.root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        // A settle step after the tap, with a condition that holds at once.
        ViewHarness.await(() -> true, "idle");
    }

    @Test
    public void safeScreenShowsHeldStocksThenTheFirstPageOfThisYearsClosedTrades() {
        axForm form = host.show(320);
        assertTrue(form.getCustomView() instanceof SafeMomentumView);
        ExpandableStickyListHeadersListView list = loaded(form, 5);
        // Held stocks come first, then the first page of trades: five rows for the stub server's
        // data.
        assertEquals(Arrays.asList("S:삼성전자", "S:현대차", "T:SK하이닉스", "T:LG화학", "T:NAVER"), rows(list));
        // the header forms moved from the form into the list header
        assertTrue(form.getObject("objHeader0") != null && ((axForm) form.getObject("objHeader0")).getView().getParent() != form.getView());
    }

    @Test
    public void momentumScreenAsksForItsOwnStrategy() {
        ExpandableStickyListHeadersListView list = loaded(host.show(330), 3);
        // Only the first two rows, the held stocks, are compared, so the trade rows after them are
        // not checked.
        assertEquals(Arrays.asList("S:카카오", "S:셀트리온"), rows(list).subList(0, 2));
    }

    @Test
    public void restingAtTheEndLoadsTheNextPageUntilTheLastOne() {
        ExpandableStickyListHeadersListView list = loaded(host.show(320), 5);
        restAtEnd(list);
        // Coming to rest at the end asks for the next page, which adds two trades and takes the
        // count from five to seven.
        ViewHarness.await(() -> count(list) == 7, "second page");
        assertEquals(Arrays.asList("T:현대차", "T:셀트리온"), rows(list).subList(5, 7));

        // past the last page: no request goes out
        byte[] last = host.server.state().lastRequest("PITRSUIC");
        restAtEnd(list);
        ViewHarness.await(() -> true, "idle");
        // Getting the same array instance as before shows that the server recorded no newer
        // PITRSUIC request.
        assertTrue(last == host.server.state().lastRequest("PITRSUIC"));
        assertEquals(7, count(list));
    }

    @Test
    public void aRangeWithoutTradesShowsThePlaceholderAfterTheStocks() {
        axForm form = host.show(320);
        ExpandableStickyListHeadersListView list = loaded(form, 5);
        // The range is one string: the start date, then the end date, each as yyyyMMdd. The search
        // script then reruns the trade query.
        form.runScript("setTradeDate", "2025010120250131");
        form.runScript("tradingSearch", "");
        // Waits for the placeholder label rather than for a count, since the rows shrink to the
        // two stocks plus the placeholder.
        ViewHarness.await(() -> rows(list).contains("-"), "no trades");
        assertEquals(Arrays.asList("S:삼성전자", "S:현대차", "-"), rows(list));
    }

    @Test
    public void theServersQuotePushUpdatesTheHeldStockRow() {
        // Prices are frozen before the screen loads, so the row is expected to change only to the
        // price set below.
        host.server.state().freezePrices(true);
        ExpandableStickyListHeadersListView list = loaded(host.show(320), 5);
        host.server.state().setPrice("005930", 72000);
        // Item 0 is the first held stock. The row object is kept so the wait can poll its info as
        // pushes arrive.
        SafeMomenturmStockItem row = (SafeMomenturmStockItem) ((SafeMomenturmItemInfo) ((ListAdapter) list.getAdapter()).getItem(0)).getView();
        ViewHarness.await(() -> row.getInfo().m_strCurrent.equals("+72000"), "pushed price");
        assertEquals("+0.70", row.getInfo().m_strRate);
    }

    @Test
    public void theHeaderChartAsksForItsStrategyAndHandsTheSummaryToItsScript() {
        ShadowLog.clear();
        loaded(host.show(330), 3);
        // The chart's script call is seen through the AxisScript log tag. It is matched by prefix
        // because the rest of the summary is not fixed by this test.
        ViewHarness.await(() -> ShadowLog.getLogsForTag("AxisScript").stream()
                .anyMatch(l -> l.msg.startsWith("TR033001.setMomenturmData(모멘텀;")), "chart summary");
        // The last chart request body, read as ASCII, must be exactly the strategy value this
        // screen sends.
        assertEquals("20", new String(host.server.state().lastRequest("PITRCHRT"), StandardCharsets.US_ASCII));
    }

    /** Whether the section header at position shows its trades part (date range and 조회). */
    private boolean tradePartShows(ExpandableStickyListHeadersListView list, int position) {
        // Asking the sticky adapter for the header at a position gives a FormItem. Its view key
        // finds the header's form in the wizard, whose objTrade visibility is the answer.
        FormItem header = (FormItem) ((StickyListHeadersAdapter) list.getAdapter()).getHeaderView(position, null, list);
        return ((axForm) host.wizard.getForm(header.getViewKey()).getObject("objTrade")).getView().getVisibility() == View.VISIBLE;
    }

    @Test
    public void theHeldSectionHeaderShowsItsTitleOnlyAndTheTradesHeaderTheDateRangeThePickerOpensOnAndItsChangeSearches() {
        axForm form = host.show(320);
        ExpandableStickyListHeadersListView list = loaded(form, 5);
        host.layout();
        // Position 0 is a held-stock row, whose header shows no trades part. Position 2 is the
        // first trade row, whose header does.
        assertFalse(tradePartShows(list, 0));
        assertTrue(tradePartShows(list, 2));
        // The first FormItem found depth first holds the date control read below.
        FormItem header = ViewHarness.find(list, FormItem.class);
        AxDoubleDate date = (AxDoubleDate) host.wizard.getForm(header.getViewKey()).getObject("ddDate");
        String thisYear = new SimpleDateFormat("yyyy").format(new Date());
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The default range is January 1 of this year followed by today, each as yyyyMMdd: sixteen
        // digits in all.
        assertEquals(thisYear + "0101" + today, date.getData());
        assertEquals(thisYear + "0101", date.lu_getStartDate()); // the dates the picker opens on
        assertEquals(today, date.lu_getEndDate());

        // Months are passed 1-based. A change of range searches again at once, and only the NAVER
        // trade falls inside it, giving three rows.
        date.OnDateChanged(2026, 9, 1, 2026, 10, 31);
        ViewHarness.await(() -> count(list) == 3, "range sept-oct");
        assertEquals(Arrays.asList("S:삼성전자", "S:현대차", "T:NAVER"), rows(list));

        // the picker's wheels show the range, December too
        date.OnDateChanged(2025, 12, 1, 2026, 1, 31);
        date.lu_showPicker();
        ViewHarness.await(() -> true, "idle");
        // The picker opens as a dialog, and its decor view holds the wheels.
        View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> shown = new ArrayList<>(); // year, month, day of the start, then of the end
        // The wheels are collected depth first, and each shows its value in an inner EditText.
        // This gives the start's year, month and day, then the end's.
        for (android.widget.NumberPicker wheel : all(picker, android.widget.NumberPicker.class))
            shown.add(ViewHarness.find(wheel, android.widget.EditText.class).getText().toString());
        // December and January show as 12 and 1, so the 1-based months come through the picker
        // unchanged.
        assertEquals(Arrays.asList("2025", "12", "1", "2026", "1", "31"), shown);
    }

    /** Every child of parent (depth first) that is an instance of type. */
    private static <T> List<T> all(View parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Unlike the harness find, this includes the parent itself and returns every match, not
        // just the first.
        if (type.isInstance(parent))
            found.add(type.cast(parent));
        // The ViewGroup test is part of the loop condition, so a leaf view runs no iterations.
        for (int i = 0; parent instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) parent).getChildCount(); i++)
            found.addAll(all(((android.view.ViewGroup) parent).getChildAt(i), type));
        return found;
    }

    @Test
    public void collapsingTheTradeSectionHidesItsRowsAndExpandingShowsThemAgain() {
        ExpandableStickyListHeadersListView list = loaded(host.show(320), 5);
        host.layout();
        // Item 2 is the first trade row. Its laid-out height is kept to compare against after
        // expanding.
        View trade = (View) ((SafeMomenturmItemInfo) ((ListAdapter) list.getAdapter()).getItem(2)).getView();
        int height = trade.getHeight();
        assertTrue(height > 0);
        // collapse takes a header id, and id 1 is expected to cover the trade rows.
        list.collapse(1);
        // Collapsing and expanding are animated, so the main looper is advanced 500 ms to let each
        // animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, trade.getVisibility());
        list.expand(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, trade.getVisibility());
        // The layout height must return to the height measured before collapsing.
        assertEquals(height, trade.getLayoutParams().height);
    }

    @Test
    public void tappingAStockOrATradeRowOpensTheStockScreenWithItsCode() {
        for (int row : new int[] {1, 4}) { // 현대차 (held), NAVER (sold)
            // The screen is shown again on each pass, because the previous tap left it for the
            // stock screen.
            ExpandableStickyListHeadersListView list = loaded(host.show(320), 5);
            host.layout();
            ListView wrapped = list.getWrappedList();
            wrapped.setSelection(wrapped.getHeaderViewsCount() + row); // rows follow the list header
            host.layout();
            // A notice popup may cover the screen. When it is shown, it is found by name among the
            // wizard's forms.
            axForm notice = host.formNames().contains("TR150001") ? StartRun.forms(host.wizard).stream()
                    .filter(f -> f.getName().equals("TR150001")).findFirst().get() : null;
            if (notice != null) // the user closes the notice popup first
                fingerOn(((AxisForm) notice.getObject("btClose")).getView());
            // then a finger on the row's first text (an output of the row)
            fingerOn(ViewHarness.find((View) ((SafeMomenturmItemInfo) ((ListAdapter) list.getAdapter()).getItem(row)).getView(), axBaseView.class));
            // The tap must switch to screen 300, the stock screen.
            ViewHarness.await(() -> StartRun.screen() == 300, "stock screen");
            // The last history code of type 8 must be the tapped row's code: 005380 for row 1 and
            // 035420 for row 4.
            assertEquals(row == 1 ? "005380" : "035420", MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8));
        }
    }
}
