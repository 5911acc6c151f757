/*
 * Opens the alliance cost screen for one sub-agency, passing its type and number under the Bundle
 * keys the launcher reads, and waits until the page shows a cost. The test enters edit mode, taps
 * the cost value, types a new value in the dialog, confirms, and taps the row button again to
 * save. It then reads the value back through ApiClient. clickRow is shared with
 * AllianceDefaultFragmentTest: it clicks the list row whose view with the given id shows exactly
 * the given text.
 */
package com.zentevia.klbb.ui.proxy;

import static com.zentevia.klbb.ui.proxy.ProxyCostOuterFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import app.env.ApiClient;
import com.zentevia.klbb.R;
import java.util.List;
import java.util.Map;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A partner agency's alliance costs, started as its launcher starts it: shown, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class AllianceCostFragmentTest {
    private TestBackend backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void showsAndSavesAgencyCosts() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        SupportFragment root = TestBackend.host();
        Bundle args = new Bundle();
        args.putString("subAgencyType", "盟友");
        args.putLong("subAgencyNo", 30001L);
        AllianceCostFragment.Companion.start(root, args);
        // A one-element array lets the await lambda hand the page view out.
        View[] page = new View[1];
        TestBackend.await(() -> {
            Object top = ((SupportActivity) root.requireActivity()).getTopFragment();
            // While the start transaction runs, the top fragment may still be root or have no view
            // yet. page stays null until an AllianceCostFragment with a view is on top.
            page[0] = top instanceof AllianceCostFragment ? ((AllianceCostFragment) top).getView() : null;
            return page[0] != null && texts(page[0]).contains("0.55(%)");
        });
        assertTrue(texts(page[0]).containsAll(List.of("合作方盟友", "贷记卡费率", "0.50-0.60(%)")));
        RecyclerView list = page[0].findViewById(R.id.recycler_view);
        // Row buttons are found by their visible text, so each click also asserts the label the
        // row shows at that step: "修改" before editing, the value, then "完成" to save.
        clickRow(list, R.id.tv_modify, "修改");
        clickRow(list, R.id.tv_proxy, "0.55(%)");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_cost)).setText("0.52");
        dialog.findViewById(R.id.tvConfirm).performClick();
        clickRow(list, R.id.tv_expand, "完成");
        TestBackend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && texts(list).contains("0.52(%)"));
        // The query uses the same number as the launch arguments. The first returned item's value
        // proves the backend stored the edit, not only the list.
        Map<String, String> q = Map.of("subAgencyNo", "30001");
        assertEquals("0.52", ApiClient.getApi().getAllianceSub(q).toBlocking().first().body().get(0).getValue());
    }

    static void clickRow(RecyclerView list, int id, String text) {
        // Idling first lets pending layout and adapter updates reach the attached children before
        // they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        // Only attached children are scanned, so a row scrolled out of view is not found. The
        // error then lists every visible text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            if (v != null && v.getText().toString().equals(text)) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Only the first matching row is clicked when several show the same text.
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(list));
    }
}
