/*
 * Checks the terminal statistics screen and its drill-down against the backend fixture. Setup only
 * logs in; the single test opens the hub, then the statistics screen, then the first sub-agent
 * row. It waits on list texts at each screen, since the totals and lists appear only after they
 * load.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.TestBackend;
import app.ui.databinding.FragmentTerminalStatisticsBinding;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Terminal statistics from the hub: totals, sub-agent totals, and a sub-agent's month totals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TerminalStatisticsFragmentTest {
    private TestBackend backend;

    @Before
    public void login() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void showsTotalsSubAgentsAndMonths() {
        SupportFragment root = TestBackend.host();
        TerminalFragment.Companion.start(root, null);
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFragment);
        Screens.click(((TerminalFragment) Screens.top(root)).getMBinding().tvStatistics);
        FragmentTerminalStatisticsBinding b = ((TerminalStatisticsFragment) Screens.top(root)).getMBinding();
        // The header totals are read only after the sub-agent list shows, since they come from the
        // same screen's loading.
        TestBackend.await(() -> Screens.texts(b.recyclerView).contains("王五"));
        assertEquals("12", b.totalTerminalNum.getText().toString());
        assertEquals("6", b.depositTotalNum.getText().toString());
        assertEquals("6", b.dqDepositTotalNum.getText().toString());
        assertTrue(Screens.texts(b.recyclerView).containsAll(java.util.List.of("李四", "2", "王五", "1")));
        // The first row opens that sub-agent's totals screen.
        Screens.click(b.recyclerView.getChildAt(0));
        assertTrue(Screens.top(root) instanceof TerminalSubProxyFragment);
        TerminalSubProxyFragment sub = (TerminalSubProxyFragment) Screens.top(root);
        TestBackend.await(() -> Screens.texts(sub.getMBinding().recyclerView).size() == 3);
        // A summary row comes first, then one row per month; the two month rows of one terminal
        // each add up to the summary's 2 terminals and 2 term deposits.
        assertEquals(java.util.List.of("合计  终端2  押金0  定期押金2", "2024-05  终端1  押金0  定期押金1", "2024-06  终端1  押金0  定期押金1"),
                Screens.texts(sub.getMBinding().recyclerView));
    }
}
