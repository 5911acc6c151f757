/*
 * Tests the reward selector, the first page of the reward mode screen reached from the terminal
 * hub. open() logs in through Screens.hub, opens the reward entry, waits for the choice list to
 * show TR0001 and leaves mode set. The first test selects terminals, submits, checks that a
 * missing choice is refused, then picks the merchant option. It verifies the stored terminals, the
 * reward log and the log tab. The second test wraps the backend's submit handler so its reply has
 * no msg, and checks that submission still finishes without the network error toast.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import app.TestBackend;
import app.ui.databinding.FragmentRewardQueryBinding;
import app.ui.databinding.FragmentRewardSelectorBinding;
import backend.BackendServer;
import com.zentevia.klbb.R;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reward mode change from the hub: pick terminals, choose who gets the reward, submit; the backend changes and logs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class RewardSelectorFragmentTest {
    private TestBackend backend;
    /**
     * Set by open(); the first test uses it again to switch to the log tab.
     */
    private RewardModeFragment mode;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The reward screen as the terminal hub opens it, its choice list loaded. */
    private FragmentRewardSelectorBinding open() throws Exception {
        TerminalFragment root = Screens.hub(backend);
        Screens.click(root.getMBinding().tvReward);
        mode = (RewardModeFragment) Screens.top(root);
        TestBackend.await(() -> mode.getChildFragmentManager().getFragments().size() > 0);
        // The selector is the first child fragment of the mode screen; the log page is read from
        // index 1 later.
        FragmentRewardSelectorBinding b = ((RewardSelectorFragment) mode.getChildFragmentManager().getFragments().get(0)).getMBinding();
        TestBackend.await(() -> Screens.texts(b.recyclerView).contains("TR0001"));
        return b;
    }

    @Test
    public void changesTheRewardOfChosenTerminalsAndTheLogShowsIt() throws Exception {
        FragmentRewardSelectorBinding b = open();
        Screens.click(TerminalFeeFragmentTest.row(b.recyclerView, "DQ0001"));
        Screens.click(TerminalFeeFragmentTest.row(b.recyclerView, "TR0001"));
        // Clicking two rows selects both, and the total on screen counts them.
        assertEquals("总计：2台", b.tvSelected.getText().toString());
        Screens.click(b.btnOk);
        TestBackend.await(() -> Screens.dialogTexts().contains("已提交变更2台次"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with neither option checked is refused with a toast, and the same dialog stays usable
        // for checking cb_second next.
        Screens.click(dialog.findViewById(R.id.tv_ok));
        assertEquals("请选择返合作方或返商户", ShadowToast.getTextOfLatestToast());
        Screens.click(dialog.findViewById(R.id.cb_second));
        Screens.click(dialog.findViewById(R.id.tv_ok));
        TestBackend.await(() -> Screens.dialogTexts().contains("已提交2台终端的刷够返变更"));
        // With cb_second checked, both chosen terminals are stored with rewardTo TO_MERCHANT.
        assertEquals("TO_MERCHANT", Screens.terminal(backend, "DQ0001").get("rewardTo").getAsString());
        assertEquals("TO_MERCHANT", Screens.terminal(backend, "TR0001").get("rewardTo").getAsString());
        // The stored reward log holds five entries after this submission.
        assertEquals(5, backend.server.holder(null, "rewardLogs").getAsJsonArray("rewardLogs").size());
        // Clicking the second tab title shows the log page, whose list must then include TR0001.
        Screens.click(mode.getMBinding().tabLayout.getTitleView(1));
        FragmentRewardQueryBinding log = ((RewardQueryFragment) mode.getChildFragmentManager().getFragments().get(1)).getMBinding();
        TestBackend.await(() -> Screens.texts(log.recyclerView).contains("TR0001"));
    }

    @Test
    public void aSubmitReplyWithoutMsgIsNoFailure() throws Exception {
        // The original handler is fetched before it is replaced, so the wrapper can delegate to it
        // and only drop msg from the JSON reply.
        BackendServer.Handler submit = backend.server.handler("POST pos/reward/change/choose/submit");
        backend.server.handle("POST pos/reward/change/choose/submit", c -> {
            com.google.gson.JsonObject reply = submit.handle(c).getAsJsonObject();
            reply.remove("msg");
            return reply;
        });
        FragmentRewardSelectorBinding b = open();
        Screens.click(TerminalFeeFragmentTest.row(b.recyclerView, "TR0001"));
        Screens.click(b.btnOk);
        TestBackend.await(() -> Screens.dialogTexts().contains("已提交变更2台次"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.click(dialog.findViewById(R.id.cb_second));
        Screens.click(dialog.findViewById(R.id.tv_ok));
        // Each check idles 100 ms so delayed main-thread work after the submit can run; success
        // shows as the selection total reset to zero.
        TestBackend.await(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return "总计：0台".equals(b.tvSelected.getText().toString());
        });
        // Only the network error toast fails this test; any other toast, or none, passes.
        org.junit.Assert.assertNotEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }
}
