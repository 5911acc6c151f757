/*
 * Drives terminal transfer from the hub. The transfer screen's pager holds a choice page (child 0)
 * and an interval page (child 1). Both paths end on TransferToFragment, where transferTo picks the
 * receiving sub-agent and confirms, and the tests then read the backend's terminals and transfer
 * log to check the new owner. choice() waits for the choice child and its rows, so it must come
 * before any use of that binding; color() compares chip text colours to tell which activity is
 * marked.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import app.ui.databinding.FragmentTerminalTransferSelectorBinding;
import app.ui.databinding.FragmentTerminalFeeAreaBinding;
import java.util.List;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Terminal transfer from the hub: by choice or by interval, to a sub-agent; the backend moves them and logs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TerminalTransferFragmentTest {
    private TestBackend backend;
    private SupportFragment root;
    /**
     * The transfer screen reached in setup; compared by identity later to know that navigation has
     * come back to it.
     */
    private TerminalTransferFragment transfer;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        root = TestBackend.host();
        TerminalFragment.Companion.start(root, null);
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFragment);
        Screens.click(((TerminalFragment) Screens.top(root)).getMBinding().tvTransfer);
        transfer = (TerminalTransferFragment) Screens.top(root);
    }

    @After
    public void stop() {
        backend.stop();
    }

    static View row(RecyclerView list, String text) {
        return TerminalQueryFragmentTest.chip(list, text);
    }

    /** Picks the receiving sub-agent on the transfer-to screen and confirms. */
    private void transferTo(String name, String masked) {
        TestBackend.await(() -> Screens.top(root) instanceof TransferToFragment);
        RecyclerView agents = ((TransferToFragment) Screens.top(root)).getMBinding().recyclerView;
        TestBackend.await(() -> Screens.texts(agents).contains(name));
        Screens.click(row(agents, name));
        assertTrue(Screens.dialogTexts().contains("是否将机具划拨给" + name + "\n(" + masked + ")?"));
        Screens.confirmDialog();
    }

    @Test
    public void transfersChosenTerminals() {
        FragmentTerminalTransferSelectorBinding b = choice();
        // Seven terminals are available before the transfer; moving two leaves five.
        assertEquals("7", b.numView.getText().toString());
        Screens.click(row(b.recyclerView, "序列号: DQ0001"));
        Screens.click(row(b.recyclerView, "序列号: TR0001"));
        assertEquals("总计：2台", b.tvSelected.getText().toString());
        Screens.click(b.btnOk);
        TestBackend.await(() -> Screens.dialogTexts().contains("确认划拨2台终端？"));
        Screens.confirmDialog();
        transferTo("李四", "138****0002");
        TestBackend.await(() -> "成功划拨2台终端".equals(ShadowToast.getTextOfLatestToast()));
        // Coming back to the transfer screen is not enough, so the wait also lasts until a moved
        // row has left the list.
        TestBackend.await(() -> Screens.top(root) == transfer && !Screens.texts(b.recyclerView).contains("序列号: DQ0001"));
        assertEquals("5", b.numView.getText().toString());
        assertEquals("A10000002", Screens.terminal(backend, "DQ0001").get("agentNo").getAsString());
        assertEquals("A10000002", Screens.terminal(backend, "TR0001").get("agentNo").getAsString());
        // The log size is read from the server's store, not from any screen.
        assertEquals(4, backend.server.holder(null, "transferLogs").getAsJsonArray("transferLogs").size());
    }

    @Test
    public void transfersAnInterval() {
        // Moves the pager to the interval page; its fragment is added later, so the wait lasts
        // until a second child exists.
        transfer.getMBinding().vPager.setCurrentItem(1);
        TestBackend.await(() -> transfer.getChildFragmentManager().getFragments().size() > 1);
        FragmentTerminalFeeAreaBinding b = ((TerminalAreaFragment) transfer.getChildFragmentManager().getFragments().get(1)).getMBinding();
        // Of the serials between DQ0001 and DQ0009, three move, DQ0001 to DQ0003, while DQ0004
        // keeps its original agent.
        b.etStart.setText("DQ0001");
        b.etEnd.setText("DQ0009");
        Screens.click(b.tvOk);
        TestBackend.await(() -> "3".equals(b.terminalView.getText().toString()));
        // The prompt names the same count of 3 that the terminal field shows.
        assertEquals("确认划拨3台终端？", b.tvPrompt.getText().toString());
        transferTo("王五", "138****0003");
        TestBackend.await(() -> "成功划拨3台终端".equals(ShadowToast.getTextOfLatestToast()));
        for (String sn : List.of("DQ0001", "DQ0002", "DQ0003")) {
            assertEquals("A10000003", Screens.terminal(backend, sn).get("agentNo").getAsString());
        }
        assertEquals("A10000001", Screens.terminal(backend, "DQ0004").get("agentNo").getAsString());
    }

    @Test
    public void aTypeWhoseActivitiesComeFromTheCacheShowsNoneChosen() {
        FragmentTerminalTransferSelectorBinding b = choice();
        // The activity chip list, whose marked entry is read from text colours.
        RecyclerView flags = transfer.getFlagRecycler();
        Screens.click(row(transfer.getTypeRecycler(), "电签POS"));
        // Text colour is the only selection mark these checks read: equal colours mean the same
        // state.
        TestBackend.await(() -> color(flags, "全部") == color(flags, "199元活动")); // the type's own list, none chosen
        // Choose an activity, switch to the other type, then come back to the first; the first
        // type's list is served from its cache.
        Screens.click(row(flags, "99元活动"));
        Screens.click(row(transfer.getTypeRecycler(), "传统POS"));
        TestBackend.await(() -> color(flags, "99元活动") == color(flags, "199元活动"));
        Screens.click(row(transfer.getTypeRecycler(), "电签POS"));
        // After coming back, the chosen activity matches an unchosen one, so no activity stays
        // marked, while the all chip differs from both.
        assertEquals(color(flags, "199元活动"), color(flags, "99元活动"));
        assertTrue(color(flags, "全部") != color(flags, "99元活动"));
    }

    /**
     * Reads the tv_item_title text colour of the chip whose row holds the given text.
     */
    private static int color(RecyclerView list, String chip) {
        return ((android.widget.TextView) row(list, chip).findViewById(com.zentevia.klbb.R.id.tv_item_title)).getCurrentTextColor();
    }

    /** The choice page of the screen, its first terminals shown. */
    private FragmentTerminalTransferSelectorBinding choice() {
        TestBackend.await(() -> transfer.getChildFragmentManager().getFragments().size() > 0);
        FragmentTerminalTransferSelectorBinding b =
                ((TerminalTransferSelectorFragment) transfer.getChildFragmentManager().getFragments().get(0)).getMBinding();
        TestBackend.await(() -> Screens.texts(b.recyclerView).contains("序列号: MP0003"));
        return b;
    }
}
