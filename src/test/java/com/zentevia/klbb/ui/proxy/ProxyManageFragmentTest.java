/*
 * Robolectric tests that log the seeded user 13800000001 into a TestBackend, push
 * ProxyManageFragment over a host fragment and drive its list. open() captures the fragment once
 * it tops the activity's stack with ten rows, and stop() shuts the backend down after each test.
 * Counts come from the adapter, but texts and clicks need laid-out child views, so the tests
 * scroll or idle the main looper before reading a child.
 */
package com.zentevia.klbb.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import com.zentevia.klbb.R;
import java.time.Duration;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The partner list as the partner tab opens it: pages, load-more, search, status and role filters, a row's cost page. */
@RunWith(RobolectricTestRunner.class)
public class ProxyManageFragmentTest {
    private TestBackend backend;
    private SupportFragment root;
    private ProxyManageFragment manage;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        root = TestBackend.host();
        ProxyManageFragment.Companion.start(root, null);
        // The assignment sits inside the condition, so manage is set only once the pushed fragment
        // is on top; ten rows is the first page.
        TestBackend.await(() -> (manage = top()) != null && rows() == 10);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void pagesLoadMoreAndRowOpensCosts() {
        assertTrue(ProxyCostOuterFragmentTest.texts(list()).containsAll(java.util.List.of("李明", "139****0011", "未开始")));
        // Scrolling far past the end asks for the next page; twelve rows means that page added
        // two.
        list().scrollBy(0, 100000);
        TestBackend.await(() -> rows() == 12);
        list().scrollToPosition(0);
        // Idling lets the list lay out again, so child 0 is position 0, whose partner number is
        // 20001.
        shadowOf(Looper.getMainLooper()).idle();
        list().getChildAt(0).findViewById(R.id.btn_detail).performClick();
        TestBackend.await(() -> ((SupportActivity) root.requireActivity()).getTopFragment() instanceof ProxyCostOuterFragment);
        assertEquals(20001L, ((ProxyCostOuterFragment) ((SupportActivity) root.requireActivity()).getTopFragment())
                .requireArguments().getLong("subAgentNo"));
    }

    @Test
    public void searchAndDropdownsFilter() {
        EditText query = manage.requireView().findViewById(R.id.et_query);
        query.setText("20005");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.await(() -> rows() == 1 && ProxyCostOuterFragmentTest.texts(list()).contains("陈静"));
        // The counts 8 and then 4 below are expected with the query emptied, with the role choice
        // narrowing the status choice.
        query.setText("");
        choose(R.id.ll_selector_status_inner, R.id.rv_selector_status, 2);
        TestBackend.await(() -> rows() == 8);
        choose(R.id.ll_selector_role_inner, R.id.rv_selector_role, 1);
        TestBackend.await(() -> rows() == 4);
        assertTrue(ProxyCostOuterFragmentTest.texts(manage.requireView()).containsAll(java.util.List.of("已实名", "服务商")));
    }

    @Test
    public void rowOfAnotherStatusKeepsNoEarlierStatus() {
        assertTrue(ProxyCostOuterFragmentTest.texts(list().getChildAt(0)).contains("未开始"));
        // Changing the stored first record in place makes the next refresh return it with another
        // status.
        backend.data("13800000001").getAsJsonArray("agent/data/detail/v2").get(0).getAsJsonObject().addProperty("realNameStatus", "FAIL");
        manage.getMBinding().swipeLayout.autoRefresh(0);
        TestBackend.await(() -> !ProxyCostOuterFragmentTest.texts(list().getChildAt(0)).contains("未开始"));
        // The status icon must be cleared, not left over from the row's earlier binding.
        assertNull(((ImageView) list().getChildAt(0).findViewById(R.id.iv_status)).getDrawable());
    }

    private void choose(int header, int options, int index) {
        manage.requireView().findViewById(header).performClick();
        // A second of idle time lets the dropdown's options list lay out before its child is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView choices = manage.requireView().findViewById(options);
        choices.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ProxyManageFragment top() {
        Object top = ((SupportActivity) root.requireActivity()).getTopFragment();
        return top instanceof ProxyManageFragment ? (ProxyManageFragment) top : null;
    }

    private RecyclerView list() {
        return manage.requireView().findViewById(R.id.recycler_view);
    }

    private int rows() {
        return list().getAdapter().getItemCount();
    }
}
