/*
 * Tests calling terminals back from sub-agents, with the screen reached through Screens.hub. Setup
 * replaces the server's activity-flag handler: for tests whose name starts with
 * withoutTheAllTypesActivities, a request without posType fails with 500, while per-type requests
 * are still served from the store. The screen's pager has a choice page (child 0) and an interval
 * page (child 1). Both paths are checked on the terminal's agentNo in the backend and on the
 * transfer log, and choice() must be called before its binding is used.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.junit.Assert.assertEquals;

import app.TestBackend;
import app.ui.databinding.FragmentTerminalTransferbackSelectorBinding;
import app.ui.databinding.FragmentTerminalFeeAreaBinding;
import backend.BackendServer;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Terminal call back from home's hub: the sub-agents' unused terminals come back, by choice or by interval. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TerminalTransferbackFragmentTest {
    private TestBackend backend;
    private TerminalTransferbackFragment back;
    /**
     * Read by the handler on every request, so a test can switch the failure off partway through.
     */
    private boolean allTypesActivitiesDown;
    @org.junit.Rule
    public org.junit.rules.TestName name = new org.junit.rules.TestName();

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        allTypesActivitiesDown = name.getMethodName().startsWith("withoutTheAllTypesActivities");
        backend.server.handle("GET pos/query/condition/activity/flag", c -> {
            // A request with no posType asks for all types' activities; throwing Reply answers it
            // with a 500 error.
            if (allTypesActivitiesDown && !c.query.containsKey("posType")) throw new BackendServer.Reply(500, "server_error", "暂不可用");
            // Every other request is answered from the server's stored list for this path,
            // filtered by the query.
            return BackendServer.read(backend.server.list(c, c.path), c.query);
        });
        TerminalFragment hub = Screens.hub(backend);
        Screens.click(hub.getMBinding().tvTransferback);
        back = (TerminalTransferbackFragment) Screens.top(hub);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void callsBackChosenTerminals() {
        FragmentTerminalTransferbackSelectorBinding b = choice();
        // Two sub-agent terminals can be called back at the start.
        assertEquals("2", b.tvCount.getText().toString());
        Screens.click(TerminalTransferFragmentTest.row(b.recyclerView, "序列号: DQ1001"));
        Screens.click(b.btnOk);
        TestBackend.await(() -> Screens.dialogTexts().contains("确认回调1台终端？"));
        Screens.confirmDialog();
        TestBackend.await(() -> "成功回调1台终端".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.await(() -> !Screens.texts(b.recyclerView).contains("序列号: DQ1001"));
        // The called-back terminal belongs to the logged-in agent again.
        assertEquals("A10000001", Screens.terminal(backend, "DQ1001").get("agentNo").getAsString());
        // The entry at index 2 is read as this call back's log entry; it names the sub-agent and
        // reports success.
        JsonObject log = backend.server.holder(null, "transferLogs").getAsJsonArray("transferLogs").get(2).getAsJsonObject();
        assertEquals("李四", log.get("agentName").getAsString());
        assertEquals("回调成功", log.get("batchMsg").getAsString());
    }

    @Test
    public void callsBackAnIntervalAndTheChoiceListFollows() {
        FragmentTerminalTransferbackSelectorBinding choice = choice();
        // Switching tabs adds the interval page later, hence the wait for a second child.
        Screens.click(back.getMBinding().tabLayout.getTitleView(1));
        TestBackend.await(() -> back.getChildFragmentManager().getFragments().size() > 1);
        FragmentTerminalFeeAreaBinding b = ((TerminalAreaFragment) back.getChildFragmentManager().getFragments().get(1)).getMBinding();
        // Equal start and end serials select one terminal.
        b.etStart.setText("TR1001");
        b.etEnd.setText("TR1001");
        Screens.click(b.tvOk);
        TestBackend.await(() -> Screens.dialogTexts().contains("确认回调1台终端？"));
        Screens.confirmDialog();
        TestBackend.await(() -> "成功回调1台终端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("A10000001", Screens.terminal(backend, "TR1001").get("agentNo").getAsString());
        // The choice page, kept from before the tab switch, drops the called-back terminal too.
        TestBackend.await(() -> !Screens.texts(choice.recyclerView).contains("序列号: TR1001"));
    }

    @Test
    public void withoutTheAllTypesActivitiesResetAndSearchStillWork() {
        FragmentTerminalTransferbackSelectorBinding b = choice();
        Screens.click(TerminalTransferFragmentTest.row(back.getTypeRecycler(), "传统POS"));
        TestBackend.await(() -> Screens.texts(back.getFlagRecycler()).contains("299元活动"));
        // Clearing the count lets the wait below detect the reset's own page instead of the old
        // "2".
        b.tvCount.setText("");
        allTypesActivitiesDown = false; // a failed answer beside the page would end the next refresh early
        Screens.click(back.getResetButton());
        TestBackend.await(() -> "2".equals(b.tvCount.getText().toString())); // the reset's page is in
        // Lets the refresh finish before searching, so the search result is not replaced by a late
        // reset page.
        TestBackend.settle(b.swipeLayout);
        b.etQuery.setText("DQ1001");
        b.etQuery.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestBackend.await(() -> !Screens.texts(b.recyclerView).contains("序列号: TR1001"));
        // The search leaves one terminal in the count.
        assertEquals("1", b.tvCount.getText().toString());
    }

    /** The choice page of the screen, its first terminals shown. */
    private FragmentTerminalTransferbackSelectorBinding choice() {
        TestBackend.await(() -> back.getChildFragmentManager().getFragments().size() > 0);
        FragmentTerminalTransferbackSelectorBinding b =
                ((TerminalTransferbackSelectorFragment) back.getChildFragmentManager().getFragments().get(0)).getMBinding();
        TestBackend.await(() -> Screens.texts(b.recyclerView).contains("序列号: TR1001"));
        return b;
    }
}
