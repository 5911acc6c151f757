/*
 * Reaches the reward change log as a user would: the terminal hub, its reward entry, then page 1
 * of the reward mode pager. It checks the log's list in three states: unfiltered, searched by
 * serial number, and filtered to failures. log() finds the query fragment among the pager's child
 * fragments and returns null until that fragment exists, and the await relies on this.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import androidx.fragment.app.Fragment;
import app.TestBackend;
import app.ui.databinding.FragmentRewardQueryBinding;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reward change log beside the reward picker: rows with mode and status, search by serial number, status filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class RewardQueryFragmentTest {
    private TestBackend backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void showsSearchesAndFiltersTheLog() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        SupportFragment root = TestBackend.host();
        TerminalFragment.Companion.start(root, null);
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFragment);
        Screens.click(((TerminalFragment) Screens.top(root)).getMBinding().tvReward);
        RewardModeFragment mode = (RewardModeFragment) Screens.top(root);
        mode.getMBinding().vPager.setCurrentItem(1);
        TestBackend.await(() -> log(mode) != null);
        FragmentRewardQueryBinding b = log(mode).getMBinding();
        TestBackend.await(() -> Screens.texts(b.recyclerView).contains("MP0001"));
        // The unfiltered log shows DQ0004 with its mode and status labels, and the failed status
        // with a trailing '>'; DQ0007 is not in the log.
        assertTrue(Screens.texts(b.recyclerView).containsAll(java.util.List.of("DQ0004", "返商户", "成功", "失败>")));
        assertFalse(Screens.texts(b.recyclerView).contains("DQ0007"));

        b.etQuery.setText("DQ0004");
        b.etQuery.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search is known to be done when MP0001 disappears, and DQ0004 must still be there.
        TestBackend.await(() -> !Screens.texts(b.recyclerView).contains("MP0001"));
        assertTrue(Screens.texts(b.recyclerView).contains("DQ0004"));

        // The query is cleared first, so the status filter applies over the whole log rather than
        // the earlier search.
        b.etQuery.setText("");
        Screens.click(b.btnSelector);
        Screens.click(TerminalFeeFragmentTest.row(b.rvType, "失败"));
        assertEquals("失败", b.tvStatus.getText().toString());
        // Filtering to failures shows MP0001 and hides DQ0004.
        TestBackend.await(() -> Screens.texts(b.recyclerView).contains("MP0001") && !Screens.texts(b.recyclerView).contains("DQ0004"));
        // Tapping the status of the failed row opens a dialog with the failure reason.
        Screens.click(TerminalFeeFragmentTest.row(b.recyclerView, "MP0001").findViewById(com.zentevia.klbb.R.id.tv_status));
        assertTrue(Screens.dialogTexts().contains("终端未绑定商户"));
    }

    private static RewardQueryFragment log(RewardModeFragment mode) {
        for (Fragment f : mode.getChildFragmentManager().getFragments()) if (f instanceof RewardQueryFragment) return (RewardQueryFragment) f;
        return null;
    }
}
