/*
 * Drives the real-time trade list through the view harness against the stub server. Each test adds
 * a trade message to the server state and opens the form. It then waits until the list adapter has
 * rows, reads each row's text and taps a row. The full list is reached as screen 221 of the
 * started app. The home variant is form TR022200, attached to a bare engine view. A tap's effect
 * is checked either through the script log or through the forms now shown.
 */
package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import axis.core.view.axForm;
import axis.form.objects.axOutput;

/** RealTimeTradingView: the real-time trade messages (PITRTEXT), full list and home variant. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeTradingViewTest {
    /**
     * Set inside each test, because the two tests build different hosts: the started app, or the
     * engine alone.
     */
    private ViewHarness host;

    @After
    public void tearDown() {
        // Skips closing when no host was created, for example when its constructor threw.
        if (host != null)
            host.close();
    }

    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter, with no recycled view. Its text comes from
            // the FrameLayout's first child, so a row built any other way would throw a
            // ClassCastException here.
            FrameLayout row = (FrameLayout) adapter.getView(i, null, list);
            rows.add(((TextView) row.getChildAt(0)).getText().toString());
        }
        return rows;
    }

    private ListView loaded(axForm form) {
        ListView list = ViewHarness.find(form.getView(), ListView.class);
        // Polls until the adapter has at least one row, because the messages reach the list only
        // after the server answers.
        ViewHarness.await(() -> list.getAdapter().getCount() > 0, "trade messages");
        return list;
    }

    @Test
    public void fullListShowsEveryTradeMessageWithTheUpdateTimeAndATapRunsTheTradePopupScript() throws Exception {
        host = ViewHarness.app();
        host.server.state().addTradeMessage("[12/17] 세이프 삼성전자 71,000원 10주 매수");
        axForm form = host.show(221);
        assertTrue(form.getCustomView() instanceof RealTimeTradingView);
        ListView list = loaded(form);

        List<String> rows = rows(list);
        assertEquals("[12/17] 세이프 삼성전자 71,000원 10주 매수", rows.get(0));
        assertTrue(rows.size() > 5); // not cut to the home variant's five
        String history = ((axOutput) form.getObject("opHistory")).getData();
        // The history output must be the title followed by an hh:mm:ss time in parentheses. The
        // parentheses are escaped in the regex so they match literally.
        assertTrue(history, history.matches("실시간 매매내역 \\(\\d\\d:\\d\\d:\\d\\d\\)"));

        // Clearing the log first means a later match can only come from this tap.
        ShadowLog.clear();
        // Laying out gives the ListView child views, so getChildAt(1) is not null when clicked.
        host.layout();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(ShadowLog.getLogsForTag("AxisScript").stream()
                .anyMatch(l -> l.msg.equals("TR022100.openTradePopup()")));
    }

    @Test
    public void homeVariantDropsTheFirstOfItsFiveMessagesAndATapOpensTheFullList() throws Exception {
        host = new ViewHarness();
        host.server.state().addTradeMessage("first");
        axForm form = host.open("TR022200");
        ListView list = loaded(form);
        List<String> rows = rows(list);
        assertEquals(4, rows.size());
        // The message this test added must not be among the four rows, matching the home variant
        // dropping the first of its five.
        assertTrue(rows.indexOf("first") < 0);

        host.layout();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tap opens the full list as a popup, so success is form TR022100 appearing among the
        // shown forms.
        ViewHarness.await(() -> host.formNames().contains("TR022100"), "full list popup");
    }
}
