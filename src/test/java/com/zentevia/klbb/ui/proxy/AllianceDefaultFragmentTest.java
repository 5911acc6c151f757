/*
 * Opens the default alliance costs page with no arguments and waits until a cost value shows. It
 * then edits one value: the page's tv_modify enters edit mode, clickRow taps the row showing
 * "0.55(%)", the dialog takes "0.56", and the page's tv_complete saves. Success is checked by the
 * toast, the list text, and a fresh read of the defaults through ApiClient. Unlike the agency
 * screen, the edit and save buttons sit on the page rather than in a row.
 */
package com.zentevia.klbb.ui.proxy;

import static com.zentevia.klbb.ui.proxy.AllianceCostFragmentTest.clickRow;
import static com.zentevia.klbb.ui.proxy.ProxyCostOuterFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import app.env.ApiClient;
import com.zentevia.klbb.R;
import java.util.List;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The alliance's default costs of each role, started as its launcher starts it: shown, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class AllianceDefaultFragmentTest {
    private TestBackend backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void showsAndSavesDefaults() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        SupportFragment root = TestBackend.host();
        AllianceDefaultFragment.Companion.start(root, null);
        View[] page = new View[1];
        TestBackend.await(() -> {
            Object top = ((SupportActivity) root.requireActivity()).getTopFragment();
            // Same guard as the agency test: page is null until an AllianceDefaultFragment with a
            // view is on top.
            page[0] = top instanceof AllianceDefaultFragment ? ((AllianceDefaultFragment) top).getView() : null;
            return page[0] != null && texts(page[0]).contains("0.55(%)");
        });
        // Both role headings, the rate label and another role's "0.58(%)" must show before
        // anything is edited.
        assertTrue(texts(page[0]).containsAll(List.of("盟主", "盟友", "贷记卡费率", "0.58(%)")));
        page[0].findViewById(R.id.tv_modify).performClick();
        RecyclerView list = page[0].findViewById(R.id.recycler_view);
        clickRow(list, R.id.tv_value, "0.55(%)");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_value)).setText("0.56");
        dialog.findViewById(R.id.tv_confirm).performClick();
        page[0].findViewById(R.id.tv_complete).performClick();
        TestBackend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && texts(list).contains("0.56(%)"));
        // Reads the first group's first value entry, which is expected to be the one edited.
        assertEquals("0.56", ApiClient.getApi().getAllianceDefault().toBlocking().first().body().get(0).getValue().get(0).getValue());
    }
}
