/*
 * Reaches the partner expansion screen as a user would: main activity, the proxy radio button,
 * then the expansion entry once the tab has partner info and no pending count. Setup keeps the
 * outer fragment and the nested ProxyExpandFragment found by a depth-first search, and waits until
 * that list shows the credit-card rate label. Tests drive the invite card and role dialog, the
 * template cost editor, and the card cost editor with its income switch. Results are checked
 * through ApiClient or backend data. The fixed screen size decides which list rows are attached,
 * and row() scrolls to reach them.
 */
package com.zentevia.klbb.ui.proxy;

import static com.zentevia.klbb.ui.proxy.ProxyCostOuterFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import app.env.ApiClient;
import com.google.gson.JsonArray;
import com.zentevia.klbb.MainActivity;
import com.zentevia.klbb.R;
import com.zentevia.klbb.ui.MainFragment;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Partner expansion as the partner tab opens it: invite, role, template costs, card costs with the stepper, sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ProxyExpandOuterFragmentTest {
    private TestBackend backend;
    private ProxyExpandOuterFragment outer;
    private ProxyExpandFragment costs;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        MainActivity main = TestBackend.main();
        MainFragment root = (MainFragment) main.getTopFragment();
        root.requireView().findViewById(R.id.sMainRadioProxy).performClick();
        // The second entry of MainFragment's fragments is taken as the proxy tab's host, and its
        // first child is cast to ProxyTabFragment.
        ProxyTabFragment tab = (ProxyTabFragment) root.getFragments()[1].getChildFragmentManager().getFragments().get(0);
        // Clicking before partner info arrives and the pending count drops to zero or below would
        // act on a half-loaded tab.
        TestBackend.await(() -> tab.getModel().getPartnerBaseInfo() != null && tab.getPendingCount() <= 0);
        tab.getMBinding().rlProxyExpand.performClick();
        TestBackend.await(() -> {
            Object top = main.getTopFragment();
            if (!(top instanceof ProxyExpandOuterFragment)) return false;
            outer = (ProxyExpandOuterFragment) top;
            costs = (ProxyExpandFragment) find(outer.getChildFragmentManager().getFragments());
            return costs != null && texts(list(costs)).contains("贷记卡费率");
        });
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void invitesWithChosenRoleAndSharingNeedsWechat() {
        assertEquals("扫码注册服务商", text(outer.requireView(), R.id.tv_qr));
        assertEquals("A10000001", text(outer.requireView(), R.id.tv_invite));
        // The QR image must be a BitmapDrawable holding a non-null bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) outer.requireView().findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());
        assertTrue(texts(outer.requireView().findViewById(R.id.tab_layout)).containsAll(List.of("电签POS", "传统POS")));
        outer.requireView().findViewById(R.id.tv_business).performClick();
        Dialog roles = ShadowDialog.getLatestDialog();
        RecyclerView options = roles.findViewById(R.id.recycleview);
        // The looper is idled so the dialog's list is laid out before its second option is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        options.getChildAt(1).performClick();
        roles.findViewById(com.afollestad.materialdialogs.R.id.md_button_positive).performClick();
        TestBackend.await(() -> "扫码注册合伙人".equals(text(outer.requireView(), R.id.tv_qr)));
        // Changing the role rebuilds the share bean, whose registration URL must end with the
        // PARTNER role query.
        TestBackend.await(() -> outer.requireShareBean().getRegistereUrl().endsWith("roleType=PARTNER"));
        assertEquals("邀请您成为合伙人", outer.requireShareBean().getTitle());
        assertEquals(backend.server.getBaseUrl() + "img/share.png", outer.requireShareBean().getImgUrl());
        // Tapping the row's expand button tries to share; the expected toast shows the share is
        // refused here.
        row(list(costs), R.id.tv_expand, "拓展").performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsTemplateCosts() {
        row(list(costs), R.id.tv_modify, "修改").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the modify click and an idle, the rows show their cost values, which can then be
        // tapped.
        row(list(costs), R.id.tv_proxy_cost, "0.55(%)").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_cost)).setText("0.57");
        dialog.findViewById(R.id.tv_confirm).performClick();
        row(list(costs), R.id.tv_expand, "完成").performClick();
        TestBackend.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the first group's first data value for template "1" from the backend.
        assertEquals("0.57", ApiClient.getApi().getExpandCost("1").toBlocking().first().body().get(0).getData().get(0).getValue());
        TestBackend.await(() -> texts(list(costs)).contains("0.57(%)"));
    }

    @Test
    public void setsCardCostsWithTheStepperAndTheIncomeSwitchStays() {
        // tv_bk switches the outer screen to card costs, shown in the outer fragment's own
        // recycler view.
        outer.requireView().findViewById(R.id.tv_bk).performClick();
        RecyclerView cards = outer.getMBinding().recyclerView;
        TestBackend.await(() -> texts(cards).contains("新卡收益比例"));
        outer.requireView().findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second row's input is the total ratio. Typing 60 must show "60%" after the looper
        // idles.
        EditText total = cards.getChildAt(1).findViewById(R.id.et_input);
        total.setText("60");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(cards).toString(), texts(cards).contains("60%"));
        // The switch is set before commit, so the save includes it.
        outer.getMBinding().swIncome.setChecked(true);
        outer.requireView().findViewById(R.id.commit).performClick();
        // The second data row's valueCurrent must become "60" on the backend.
        TestBackend.await(() -> "60".equals(ApiClient.getApi().getExpandCardCost("A10000001").toBlocking().first()
                .body().get(0).getData().get(1).getValueCurrent()));
        // the reload after saving shows the stored switch
        TestBackend.await(() -> "是".equals(outer.getMBinding().tvSwIncome.getText().toString()));
    }

    @Test
    public void savesCardCostsWithOnlyTheIncomeSwitch() {
        // The third card row is removed from this user's stored data before the card page loads.
        JsonArray rows = backend.data("13800000001").getAsJsonArray("cost/expand/getCardCost/A10000001")
                .get(0).getAsJsonObject().getAsJsonArray("data");
        rows.remove(2);
        outer.requireView().findViewById(R.id.tv_bk).performClick();
        TestBackend.await(() -> texts(outer.getMBinding().recyclerView).contains("新卡收益比例"));
        outer.requireView().findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        outer.getMBinding().swIncome.setChecked(true);
        outer.requireView().findViewById(R.id.commit).performClick();
        // The test relies on rows being the array the backend keeps. After saving with only the
        // switch changed, index 2 must hold a row whose value is "1".
        TestBackend.await(() -> "1".equals(rows.get(2).getAsJsonObject().get("value").getAsString()));
    }

    private static RecyclerView list(Fragment f) {
        return f.requireView().findViewById(R.id.recycler_view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row view showing text, the list scrolled to its top, else to its end. */
    private static View row(RecyclerView list, int id, String text) {
        // Two passes: scrolled to the top, then to the last adapter position. A row that is off
        // screen in both positions is not found.
        for (int end : new int[] {0, list.getAdapter().getItemCount() - 1}) {
            list.scrollToPosition(end);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView v = list.getChildAt(i).findViewById(id);
                if (v != null && v.getText().toString().equals(text)) return v;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(list));
    }

    /**
     * Same depth-first search as in ProxyCostOuterFragmentTest, but it looks for a visible
     * ProxyExpandFragment.
     */
    private static Object find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof ProxyExpandFragment && f.isVisible()) return f;
            Object inner = find(f.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
        }
        return null;
    }
}
