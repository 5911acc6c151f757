/*
 * Opens the SIM fee settings from the terminal hub and waits for two time options and two amount
 * options. It checks that submitting with nothing chosen is refused with a toast. It then chooses
 * both values and confirms, and checks that the time and amount are written onto three stored
 * terminals. choose() opens a dropdown and picks a row by its text, idling half a second after
 * each click.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import app.TestBackend;
import app.ui.databinding.FragmentTerminalEsimSettingBinding;
import java.time.Duration;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** SIM fee from the hub: choose the charge time and amount, submit; values not offered are refused; the backend changes my terminals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TerminalEsimSettingFragmentTest {
    private TestBackend backend;

    @After
    public void stop() {
        backend.stop();
    }

    /** Opens the dropdown behind button and picks the option shown as text. */
    private static void choose(View button, FragmentTerminalEsimSettingBinding b, androidx.recyclerview.widget.RecyclerView list, String text) {
        Screens.click(button);
        // Advancing the clock 500 ms after each click lets timed main-thread work run before the
        // list or the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Screens.click(TerminalFeeFragmentTest.row(list, text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void setsTheSimFee() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        SupportFragment root = TestBackend.host();
        TerminalFragment.Companion.start(root, null);
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFragment);
        Screens.click(((TerminalFragment) Screens.top(root)).getMBinding().tvEsimFee);
        TerminalEsimSettingFragment esim = (TerminalEsimSettingFragment) Screens.top(root);
        FragmentTerminalEsimSettingBinding b = esim.getMBinding();
        // Both option lists come from the backend, so the test waits until each has its two
        // entries before acting.
        TestBackend.await(() -> esim.getTimeOptions().size() == 2 && esim.getAmountOptions().size() == 2);

        Screens.click(b.submitButton);
        // Submitting before any choice is made must show the refusal toast about the charge time.
        TestBackend.await(() -> "扣费时间不在可选范围内".equals(ShadowToast.getTextOfLatestToast()));

        // The chosen option's text is copied into the button's label, which is checked after each
        // choice.
        choose(b.timeSelectorButton, b, b.timeList, "激活满12个月扣费");
        assertEquals("激活满12个月扣费", b.timeText.getText().toString());
        choose(b.amountSelectorButton, b, b.amountList, "48元/年");
        assertEquals("48元/年", b.amountText.getText().toString());
        Screens.click(b.submitButton);
        TestBackend.await(() -> Screens.dialogTexts().contains("请在变更查询中查看修改记录"));
        // Confirming the success dialog returns to the terminal hub.
        Screens.confirmDialog();
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFragment);
        // Each of the three terminals must store ACTIVE_12 as the charge time and 48 as the
        // amount, the number shown on screen as 48元/年.
        for (String sn : new String[]{"DQ0001", "TR0003", "MP0001"}) {
            assertEquals("ACTIVE_12", Screens.terminal(backend, sn).get("esimPayTime").getAsString());
            assertEquals("48", Screens.terminal(backend, sn).get("esimPayAmount").getAsString());
        }
    }
}
