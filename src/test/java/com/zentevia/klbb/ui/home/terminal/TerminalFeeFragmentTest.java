/*
 * Drives the terminal fee flow under Robolectric against a TestBackend. Setup logs in, opens the
 * hub and then the fee screen, ticks two terminals in the fee screen's selector child fragment,
 * confirms the dialog, and keeps the binding of the fee setting screen it lands on. Each test then
 * works on that binding and checks the outcome in the backend's stored terminals through
 * Screens.terminal, not only on screen. pickTemplate depends on that binding, so it can only run
 * after setup. The tall h3000dp qualifier lets more rows be attached, which matters because rows
 * are found by text among the list's attached children.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import app.ui.databinding.FragmentTerminalFeeSelectorBinding;
import app.ui.databinding.FragmentTerminalFeeSettingBinding;
import com.zentevia.klbb.R;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Terminal fees from the hub: pick terminals, choose a fee template, submit; the backend changes them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TerminalFeeFragmentTest {
    /**
     * Fake server with its stored data, created per test in open and stopped in stop.
     */
    private TestBackend backend;
    /**
     * Host fragment the screens are pushed on; Screens.top reads the topmost screen from it.
     */
    private SupportFragment root;
    /**
     * Binding of the fee setting screen that setup ends on; every test and pickTemplate read it.
     */
    private FragmentTerminalFeeSettingBinding setting;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        root = TestBackend.host();
        TerminalFragment.Companion.start(root, null);
        // The hub is read from Screens.top only after this wait, so its binding exists before
        // tvFee is clicked.
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFragment);
        Screens.click(((TerminalFragment) Screens.top(root)).getMBinding().tvFee);
        TerminalFeeFragment fee = (TerminalFeeFragment) Screens.top(root);
        // The selector is a child fragment added after the fee screen shows; get(0) below relies
        // on it being the first child.
        TestBackend.await(() -> fee.getChildFragmentManager().getFragments().size() > 0);
        FragmentTerminalFeeSelectorBinding b =
                ((TerminalFeeSelectorFragment) fee.getChildFragmentManager().getFragments().get(0)).getMBinding();
        // Rows are clicked by their text, so the wait lasts until the backend's terminals have
        // filled the selector.
        TestBackend.await(() -> Screens.texts(b.recyclerView).contains("TR0001"));
        Screens.click(row(b.recyclerView, "DQ0001"));
        Screens.click(row(b.recyclerView, "TR0001"));
        // Ticking two rows makes the selected-total label count 2.
        assertEquals("总计：2台", b.tvSelected.getText().toString());
        Screens.click(b.btnOk);
        // The dialog reports two terminals that can be changed and none that cannot; the setting
        // screen opens only after it is confirmed.
        TestBackend.await(() -> Screens.dialogTexts().contains("可修改2台不可修改0台"));
        Screens.confirmDialog();
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFeeSettingFragment);
        setting = ((TerminalFeeSettingFragment) Screens.top(root)).getMBinding();
        // The setting screen's header carries the count of terminals passed from the selector,
        // here 2.
        assertEquals("终端费率设置:  2(台)", setting.tvSn.getText().toString());
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Delegates to TerminalQueryFragmentTest.chip, which searches attached children only and
     * throws AssertionError when no child holds the text.
     */
    static View row(RecyclerView list, String text) {
        return TerminalQueryFragmentTest.chip(list, text);
    }

    /** Shows the templates and ticks the one named. */
    private void pickTemplate(String name) {
        // Turning the fee switch on is the step this helper takes before it waits for the named
        // template to appear in the list.
        setting.swFee.setChecked(true);
        TestBackend.await(() -> Screens.texts(setting.recyclerView).contains(name));
        // Ticks the row's cb_id checkbox rather than clicking the row itself.
        Screens.click(row(setting.recyclerView, name).findViewById(R.id.cb_id));
    }

    @Test
    public void setsTheFeeOfChosenTerminals() {
        pickTemplate("优惠费率");
        // tvChange submits the chosen template; the dialog that follows points to the change
        // query, and confirming it returns to the fee screen.
        Screens.click(setting.tvChange);
        TestBackend.await(() -> Screens.dialogTexts().contains("请在变更查询中查看修改记录"));
        Screens.confirmDialog();
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFeeFragment);
        // Both chosen terminals now carry the template's DISCOUNT type and a D0 cost of 3 in the
        // backend store.
        for (String sn : new String[]{"DQ0001", "TR0001"}) {
            assertEquals("DISCOUNT", Screens.terminal(backend, sn).get("feeRateType").getAsString());
            assertEquals(3f, Screens.terminal(backend, sn).get("dayCardCost").getAsFloat(), 0);
        }
        // A terminal that was not chosen has no fee type, which shows that the change reached the
        // chosen terminals only.
        assertTrue(!Screens.terminal(backend, "DQ0002").has("feeRateType"));
    }

    @Test
    public void refusesMissingAndWithdrawnChoices() {
        // Submitting with nothing chosen only raises a toast, read at once.
        Screens.click(setting.tvChange);
        assertEquals("请选择要修改的内容", ShadowToast.getTextOfLatestToast());
        // With the switch on but no template ticked, the toast changes to the template prompt.
        setting.swFee.setChecked(true);
        Screens.click(setting.tvChange);
        assertEquals("请选择费率模版", ShadowToast.getTextOfLatestToast());
        pickTemplate("优惠费率");
        // Removes the server's template at index 1 after the pick, so the submit names a template
        // the server no longer lists.
        backend.server.holder(null, "feeConfigs").getAsJsonArray("feeConfigs").remove(1);
        Screens.click(setting.tvChange);
        // Awaited rather than read at once, because this refusal comes after the submit is handled
        // instead of straight from the click.
        TestBackend.await(() -> "费率模版不在可选范围内".equals(ShadowToast.getTextOfLatestToast()));
        // The refused change stored nothing on the terminal.
        assertTrue(!Screens.terminal(backend, "DQ0001").has("feeRateType"));
    }

    @Test
    public void aTypeWhoseActivitiesAreNotLoadedYetDropsTheChosenActivity() {
        ((SupportFragment) Screens.top(root)).pop();
        idle();
        TerminalFeeFragment fee = (TerminalFeeFragment) Screens.top(root);
        FragmentTerminalFeeSelectorBinding b =
                ((TerminalFeeSelectorFragment) fee.getChildFragmentManager().getFragments().get(0)).getMBinding();
        // Chooses an activity, then switches to a type whose activities are not loaded yet; the
        // list must then show that type's terminal (TR0001) and drop DQ0001, meaning the earlier
        // activity no longer filters.
        Screens.click(row(fee.activityRecyclerView(), "99元活动"));
        Screens.click(row(fee.typeRecyclerView(), "传统POS"));
        Screens.click(fee.confirmView());
        TestBackend.await(() -> Screens.texts(b.recyclerView).contains("TR0001") && !Screens.texts(b.recyclerView).contains("DQ0001"));
    }

    @Test
    public void scrollingTheTemplatesKeepsEachOnesD0Cost() {
        TestBackend.await(() -> setting.recyclerView.getAdapter().getItemCount() > 0); // the first load is in
        TestBackend.settle(setting.swipeLayout);
        // Appends 37 copies of the template at index 1 (i runs from 3 to 39), each with its own id
        // and name; with the two existing entries the list reaches at least 39 items, enough for
        // rows to be recycled.
        com.google.gson.JsonArray configs = backend.server.holder(null, "feeConfigs").getAsJsonArray("feeConfigs");
        for (int i = 3; i < 40; i++) {
            com.google.gson.JsonObject copy = configs.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("id", "F" + i);
            copy.addProperty("feeRateName", "模版" + i);
            configs.add(copy);
        }
        // Refreshes the list so the app loads the enlarged template set.
        setting.swipeLayout.autoRefresh(0);
        TestBackend.await(() -> setting.recyclerView.getAdapter().getItemCount() >= 39);
        setting.swFee.setChecked(true);
        idle();
        // Scrolls 40 steps of 200 px down and then 40 back up, idling after each step so rows are
        // recycled and rebound before the next scroll.
        for (int dy : new int[]{200, -200}) {
            for (int i = 0; i < 40; i++) {
                setting.recyclerView.scrollBy(0, dy);
                idle();
            }
        }
        pickTemplate("标准费率");
        Screens.click(setting.tvChange);
        TestBackend.await(() -> Screens.dialogTexts().contains("请在变更查询中查看修改记录"));
        Screens.confirmDialog();
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFeeFragment);
        // The template picked after all that scrolling still submits its own D0 cost of 0, not a
        // value left behind by a recycled row.
        assertEquals(0f, Screens.terminal(backend, "DQ0001").get("dayCardCost").getAsFloat(), 0);
    }

    /**
     * Runs the tasks queued on Robolectric's paused main looper, so posted UI work finishes before
     * the next read.
     */
    private static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
