/*
 * Opens the transfer log from the hub after login and waits for its fixture entries to show. One
 * test filters by status and opens a failed entry's reason; the other searches by serial. Both
 * check results through the list's visible texts.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import app.TestBackend;
import app.ui.databinding.FragmentTerminalTransferQueryBinding;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The transfer log from the hub: its entries, the status filter, the serial search, a failure's reason. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TerminalTransferQueryFragmentTest {
    private TestBackend backend;
    private FragmentTerminalTransferQueryBinding b;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        SupportFragment root = TestBackend.host();
        TerminalFragment.Companion.start(root, null);
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFragment);
        Screens.click(((TerminalFragment) Screens.top(root)).getMBinding().tvTransferLog);
        b = ((TerminalTransferQueryFragment) Screens.top(root)).getMBinding();
        // TR0003 appearing marks the first load as done.
        TestBackend.await(() -> Screens.texts(b.recyclerView).contains("TR0003"));
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void showsLogAndFiltersByStatus() {
        assertTrue(Screens.texts(b.recyclerView).containsAll(java.util.List.of("DQ1002", "成功", "李四", "失败>", "王五")));
        Screens.click(b.filterView);
        Screens.click(TerminalQueryFragmentTest.chip(b.rvType, "失败"));
        // Choosing the failed status hides the successful DQ1002 entry, and the status label shows
        // the choice.
        TestBackend.await(() -> !Screens.texts(b.recyclerView).contains("DQ1002"));
        assertEquals("失败", b.tvStatus.getText().toString());
        // Once the list is filtered, the first row is a failure; tapping its status view opens a
        // dialog with the failure reason.
        Screens.click(b.recyclerView.getChildAt(0).findViewById(com.zentevia.klbb.R.id.txt_batch_status));
        assertTrue(Screens.dialogTexts().contains("终端已激活，不可划拨"));
    }

    @Test
    public void searchesBySerialNumber() {
        b.etQuery.setText("DQ1002");
        b.etQuery.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A serial search drops the other entries, along with the other sub-agent named on them.
        TestBackend.await(() -> !Screens.texts(b.recyclerView).contains("TR0003"));
        assertTrue(Screens.texts(b.recyclerView).contains("DQ1002"));
        assertFalse(Screens.texts(b.recyclerView).contains("王五"));
    }
}
