/*
 * Exercises the terminal query screen against a TestBackend whose fixture holds more terminals
 * than fit on one page. Setup logs in, starts the screen through its Companion and waits until
 * getPosContents holds the first ten terminals. The tests then drive paging, search, the filter
 * drawer and serial copying; one more test restarts the backend and reaches a terminal's detail
 * through the hub instead. rows() reads serials from attached rows only, and chip is shared with
 * the other terminal tests for finding a row by its text.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import app.ui.databinding.FragmentTerminalQueryBinding;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Terminal query as the router and the hub open it: pages, search, filter drawer, copying a serial number. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TerminalQueryFragmentTest {
    private TestBackend backend;
    private SupportFragment root;
    private TerminalQueryFragment query;
    private FragmentTerminalQueryBinding b;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        root = TestBackend.host();
        TerminalQueryFragment.Companion.start(root, null);
        TestBackend.await(() -> Screens.top(root) instanceof TerminalQueryFragment);
        query = (TerminalQueryFragment) Screens.top(root);
        b = query.getMBinding();
        // Ten is the size of the first page; listsOwnTerminals and the reset in
        // filtersByTypeThenResets both check against it.
        TestBackend.await(() -> query.getPosContents().size() == 10);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Keeps texts starting with the four-character serial label and cuts that label off, so
     * "序列号:DQ0001" becomes "DQ0001"; rows scrolled off screen are not counted.
     */
    private java.util.List<String> rows() {
        java.util.List<String> sn = new java.util.ArrayList<>();
        for (String t : Screens.texts(b.recyclerView)) if (t.startsWith("序列号:")) sn.add(t.substring(4));
        return sn;
    }

    @Test
    public void listsOwnTerminals() {
        assertEquals(10, rows().size());
        assertEquals("DQ0001", rows().get(0));
        assertTrue(Screens.texts(b.recyclerView).containsAll(java.util.List.of("已划拨", "99元活动", "北京好运便利店")));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void loadsMoreAtTheEnd() {
        b.recyclerView.scrollBy(0, 5000);
        TestBackend.await(() -> query.getPosContents().size() == 12);
        // Brings the last of the 12 rows into view so its serial is among the attached rows.
        b.recyclerView.scrollToPosition(11);
        TestBackend.await(() -> rows().contains("MP0003"));
    }

    @Test
    public void searchesBySerialNumber() {
        b.etQuery.setText("TR0003");
        // Fires the search action on the field, which is what runs the search here.
        b.etQuery.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.await(() -> rows().equals(java.util.List.of("TR0003")));
    }

    @Test
    public void filtersByTypeThenResets() {
        Screens.click(b.btnFilter);
        // Opening the drawer loads the type, reward-mode and status choices; the wait covers two
        // grids, and the status grid is then checked directly.
        TestBackend.await(() -> Screens.texts(b.gvType).contains("传统POS") && Screens.texts(b.gvRewardMode).contains("现金返现"));
        assertTrue(Screens.texts(b.gvStatus).contains("已激活"));
        // Choosing a type loads that type's activities into their grid.
        Screens.click(chip(b.gvType, "传统POS"));
        TestBackend.await(() -> Screens.texts(b.gvActivities).contains("299元活动"));
        Screens.click(b.btnConfirm);
        // Confirming narrows the list to the three terminals of that type, in this order.
        TestBackend.await(() -> rows().equals(java.util.List.of("TR0001", "TR0002", "TR0003")));
        Screens.click(b.btnReset);
        // Reset brings back the unfiltered first page of ten.
        TestBackend.await(() -> query.getPosContents().size() == 10);
    }

    @Test
    public void copiesSerialNumber() {
        // Takes the serial view of the first attached row, DQ0001 by the fixture's order.
        View sn = b.recyclerView.getChildAt(0).findViewById(com.zentevia.klbb.R.id.tvSn);
        Screens.click(sn);
        ClipboardManager clipboard = (ClipboardManager) query.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DQ0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("序列号已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensItsDetailFromHomesHub() throws Exception {
        // Replaces the logged-in backend with a fresh one and opens the hub through Screens.hub,
        // so this path begins the way the home screen begins it.
        backend.stop();
        backend = new TestBackend();
        TerminalFragment hub = Screens.hub(backend);
        Screens.click(hub.getMBinding().tvQuery);
        TestBackend.await(() -> Screens.top(hub) instanceof TerminalQueryFragment);
        RecyclerView list = ((TerminalQueryFragment) Screens.top(hub)).getMBinding().recyclerView;
        TestBackend.await(() -> Screens.texts(list).contains("序列号:DQ0004"));
        Screens.click(chip(list, "序列号:DQ0004"));
        TerminalDetailFragment detail = (TerminalDetailFragment) Screens.top(hub);
        // Waits until the detail has bound a serial before reading its texts.
        TestBackend.await(() -> detail.getMBinding().tvSn.length() > 0);
        assertTrue(Screens.texts(detail.requireView()).containsAll(java.util.List.of("序列号:DQ0004", "已激活", "99元活动", "北京好运便利店")));
    }

    /**
     * Walks only the grid's attached children, so a row scrolled out of view is not found; when no
     * child matches it throws AssertionError naming the text.
     */
    static View chip(RecyclerView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Screens.texts(grid.getChildAt(i)).contains(text)) return grid.getChildAt(i);
        }
        throw new AssertionError("no " + text);
    }
}
