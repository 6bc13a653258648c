package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import axis.form.define.ObjectHost;
import axis.form.objects.axOutput;
import axis.custom.list.InterestFooterView;
import axis.custom.list.SafeMomenturmStockItem;
import axis.custom.list.base.PossessionItemInfo;
import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.StartRun;

/** PossessionStockView: the user's held stocks (PITRHOLD), real-time prices, the add/edit footer. */
@RunWith(RobolectricTestRunner.class)
public class PossessionStockViewTest {
    private static final String DEVICE = StartRun.KNOWN_KEY;

    private ViewHarness host;

    @Before
    public void setUp() throws Exception {
        host = ViewHarness.app();
        host.server.state().addHolding(DEVICE, "005930", "20261201", 69800, 100);
        host.server.state().addHolding(DEVICE, "035720", "20261203", 52000, 40);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add(((PossessionItemInfo) adapter.getItem(i)).getView());
        return rows;
    }

    private static String name(View row) {
        return ((SafeMomenturmStockItem) row).getInfo().m_strCodeName.trim();
    }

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
        assertEquals("+75000", samsung.getInfo().m_strCurrent.trim());
        assertEquals("+7.45", samsung.getInfo().m_strYield);
        assertEquals("+520000", samsung.getInfo().m_strProfitPrice.trim());
        assertEquals("-45000", kakao.getInfo().m_strCurrent.trim());
        assertEquals("-13.46", kakao.getInfo().m_strYield);
        assertEquals("-280000", kakao.getInfo().m_strProfitPrice.trim());
    }

    @Test
    public void theServersQuotePushUpdatesThePriceAndRecomputesYieldAndProfit() {
        host.server.state().freezePrices(true);
        ListView list = loaded(host.show(402), 3);
        host.server.state().setPrice("005930", 72000);
        SafeMomenturmStockItem row = (SafeMomenturmStockItem) rows(list).get(0);
        ViewHarness.await(() -> row.getInfo().m_strCurrent.equals("+72000"), "pushed price");
        assertEquals("+3.15", ((axOutput) ReflectionHelpers.getField(row, "m_opYield")).getData());
        assertEquals("+220000", ((axOutput) ReflectionHelpers.getField(row, "m_opProfitPrice")).getData());
    }

    @Test
    public void theFooterOpensTheAddAndEditPopupsAndTappingAStockOpensTheStockScreen() {
        axForm form = host.show(402);
        ListView list = loaded(form, 3);
        InterestFooterView footer = (InterestFooterView) rows(list).get(2);
        list.performItemClick(list.getChildAt(2), 2, 2); // the footer row itself does nothing
        tap(footer.getChildAt(0));
        tap(footer.getChildAt(1));
        ViewHarness.await(() -> host.formNames().containsAll(Arrays.asList("TR040202", "TR040203")), "popups");
        assertEquals(402, StartRun.screen());

        list.performItemClick(list.getChildAt(1), 1, 1);
        ViewHarness.await(() -> StartRun.screen() == 300, "stock screen");
        assertEquals("035720", MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8));
    }

    @Test
    public void theRunMethodRequestsTheListAgain() {
        axForm form = host.show(402);
        ListView list = loaded(form, 3);
        host.server.state().addHolding(DEVICE, "000660", "20261215", 130000, 5);
        form.runScript("requestPossessionTR", "");
        loaded(form, 4);
        assertEquals("SK하이닉스", name(rows(list).get(2)));
    }
}
