/*
 * Opens the message centre from TestBackend's host fragment and checks its two tabs: their titles,
 * the notices each tab's page lists, and that tapping the second title moves the pager there. The
 * personal and system notice tests share the static helpers top and titles and reach the centre
 * the same way.
 */
package com.zentevia.klbb.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import com.zentevia.klbb.R;
import java.util.ArrayList;
import java.util.List;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre as home and personal open it: system and personal notices in two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void twoTabsWithTheirNotices() {
        SupportFragment root = TestBackend.host();
        MessageFragment.Companion.start(root, null);
        TestBackend.await(() -> top(root) instanceof MessageFragment);
        MessageFragment centre = (MessageFragment) top(root);
        assertEquals("系统消息", centre.getMBinding().tabLayout.getTitleView(0).getText().toString());
        assertEquals("个人消息", centre.getMBinding().tabLayout.getTitleView(1).getText().toString());
        // titles counts only rows laid out as RecyclerView children, so waiting for a size of one
        // also waits for the list to be drawn.
        TestBackend.await(() -> titles(centre.getFragments().get(0)).size() == 1);
        assertEquals("系统维护通知", titles(centre.getFragments().get(0)).get(0));

        centre.getMBinding().tabLayout.getTitleView(1).performClick();
        TestBackend.await(() -> titles(centre.getFragments().get(1)).size() == 2);
        assertEquals(1, centre.getMBinding().vPager.getCurrentItem());
        assertEquals("机具划拨成功", titles(centre.getFragments().get(1)).get(0));
    }

    /**
     * Reads the top fragment from the root's activity, which must be a SupportActivity, so that
     * waits can notice when a new screen is pushed.
     */
    static Object top(SupportFragment root) {
        return ((SupportActivity) root.getActivity()).getTopFragment();
    }

    /** Titles of the notice rows a tab's page shows. */
    static List<String> titles(androidx.fragment.app.Fragment page) {
        List<String> out = new ArrayList<>();
        // Returns an empty list while the page has no view yet, so a waiting condition can poll it
        // before the page exists instead of failing.
        if (page.getView() == null) return out;
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tv_title view are skipped rather than added as null.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }
}
