/*
 * Opens the outer cost screen for sub-agent 20001. The list sits in a nested ProxyCostFragment, so
 * setup finds it by a recursive search through fragment managers until it is visible and shows the
 * credit-card rate label. Tests edit a value through the modify button, range row, dialog and
 * expand button, then read the stored value back with ApiClient. Other tests override backend
 * handlers or data to check a failed count and empty templates. texts and find are static and
 * package-visible, and the other tests in this package reuse texts.
 */
package com.zentevia.klbb.ui.proxy;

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
import backend.BackendServer;
import com.google.gson.JsonArray;
import com.zentevia.klbb.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A sub-agent's cost settings as the agent list's row opens them: the template's costs, edit and save, and the range check. */
@RunWith(RobolectricTestRunner.class)
public class ProxyCostOuterFragmentTest {
    private TestBackend backend;
    private ProxyCostFragment costs;
    private SupportFragment root;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        root = TestBackend.host();
        Bundle args = new Bundle();
        args.putLong("subAgentNo", 20001L);
        ProxyCostOuterFragment.Companion.start(root, args);
        TestBackend.await(() -> {
            // The search restarts from the activity's fragment manager on each poll, because the
            // nested page can appear after the outer fragment.
            costs = (ProxyCostFragment) find(root.requireActivity().getSupportFragmentManager().getFragments());
            return costs != null && texts(list()).contains("贷记卡费率");
        });
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void showsTemplateCostsAndSavesEdits() {
        List<String> shown = texts(list());
        // The message carries the whole text list, so a failure shows what was on screen.
        assertTrue(shown.toString(), shown.contains("已设置成本的机具 5 台"));
        assertTrue(shown.contains("0.55(%)"));
        click(R.id.tv_modify);
        // The range row's text begins with the current value, so it is matched by prefix instead
        // of equality.
        rangeValue("0.55").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reason)).setText("0.58");
        dialog.findViewById(R.id.confirm).performClick();
        click(R.id.tv_expand);
        TestBackend.await(() -> "设置成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.58", stored());
        TestBackend.await(() -> texts(list()).contains("0.58(%)"));
    }

    @Test
    public void refusesCostOutsideItsRange() {
        click(R.id.tv_modify);
        rangeValue("0.55").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reason)).setText("0.70");
        dialog.findViewById(R.id.confirm).performClick();
        // 0.70 lies above the 0.60 end of the range. The dialog stays open with the range tip
        // instead of closing.
        assertEquals("贷记卡费率设置范围0.50-0.60", ((TextView) dialog.findViewById(R.id.tip)).getText().toString());
        assertTrue(dialog.isShowing());
        // Saving after the refusal sends the unchanged value, so the backend still holds 0.55.
        click(R.id.tv_expand);
        TestBackend.await(() -> "设置成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.55", stored());
    }

    @Test
    public void reloadAfterAFailedCountShowsEachCostOnceAndSaves() {
        // From here on, every request to this sub-agent's POS count fails with a 500 reply, so the
        // refresh below runs with a failed count.
        backend.server.handle("GET cost/sub/posCount/20001/ZPOS/1", c -> {
            throw new BackendServer.Reply(500, "server_error", "统计失败");
        });
        // The value is changed on the backend directly, so the reload has something new to show.
        ApiClient.getApi().putCostSub("20001", "1", Map.of("creditRate", "0.57")).toBlocking().first();
        // autoRefresh(0) starts the refresh with no delay.
        costs.getMBinding().swipeLayout.autoRefresh(0);
        TestBackend.await(() -> texts(list()).contains("0.57(%)"));
        // A fixed count of 7 items catches rows appended a second time by the reload after the
        // failed count.
        assertEquals(7, list().getAdapter().getItemCount());
        click(R.id.tv_modify);
        click(R.id.tv_expand);
        TestBackend.await(() -> "设置成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noTemplatesShowNoTabs() {
        // An empty template array is stored for sub-agent 20002 before its screen starts.
        backend.data("13800000001").add("cost/sub/posTemplate/20002", new JsonArray());
        Bundle args = new Bundle();
        args.putLong("subAgentNo", 20002L);
        // The current top is remembered so the wait ignores the already-open 20001 screen, which
        // is also a ProxyCostOuterFragment.
        Object first = ((SupportActivity) root.requireActivity()).getTopFragment();
        ProxyCostOuterFragment.Companion.start(root, args);
        TestBackend.await(() -> {
            Object top = ((SupportActivity) root.requireActivity()).getTopFragment();
            // The wait ends once the pager has an adapter. The idle then settles it, and a count
            // of 0 means no tabs were built.
            return top != first && top instanceof ProxyCostOuterFragment && ((ProxyCostOuterFragment) top).getMBinding().vPager.getAdapter() != null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        ProxyCostOuterFragment outer = (ProxyCostOuterFragment) ((SupportActivity) root.requireActivity()).getTopFragment();
        assertEquals(0, outer.getMBinding().vPager.getAdapter().getCount());
    }

    private String stored() {
        // Reads the first group's first data value for sub-agent 20001 and template "1".
        return ApiClient.getApi().getCostSub("20001", "1").toBlocking().first().body().get(0).getData().get(0).getValue();
    }

    private RecyclerView list() {
        // Looked up from the page's view on every call rather than kept in a field.
        return costs.requireView().findViewById(R.id.recycler_view);
    }

    private void click(int id) {
        costs.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView rangeValue(String value) {
        // Only attached children are scanned; if none matches, the error is thrown.
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView v = list().getChildAt(i).findViewById(R.id.tv_key);
            if (v != null && v.getText().toString().startsWith(value)) return v;
        }
        throw new AssertionError("no row of " + value);
    }

    /**
     * Depth-first: a visible ProxyCostFragment at one level is returned before its children are
     * searched, and null means none is visible yet.
     */
    static Object find(List<androidx.fragment.app.Fragment> fragments) {
        for (androidx.fragment.app.Fragment f : fragments) {
            if (f instanceof ProxyCostFragment && f.isVisible()) return f;
            Object inner = find(f.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Collects the text of every VISIBLE TextView, EditTexts included, in tree order. Visibility
     * is checked on the TextView itself only, so a visible child of a hidden group is still
     * collected.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
