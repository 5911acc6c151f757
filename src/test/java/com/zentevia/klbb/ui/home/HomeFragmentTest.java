/*
 * Opens the main screen after login and tests HomeFragment, found in the main fragment's child
 * manager, under different TestBackend accounts. Tests tap menu entries, cards and dialogs. They
 * then follow the result through the activity's top fragment, WebFragment arguments, toasts,
 * tagged dialogs, requested permissions or data the backend stores for the account. Some tests
 * edit that stored data first and then refresh or return to home to see the change. Menu lookups
 * go by visible label among the rows laid out in recyclerTop.
 */
package com.zentevia.klbb.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.velrorio.base.basic.WebFragment;
import com.zentevia.klbb.R;
import com.zentevia.klbb.ui.IDFragment;
import com.zentevia.klbb.ui.MainFragment;
import com.zentevia.klbb.ui.WithdrawFragment;
import com.zentevia.klbb.ui.home.merchant.MerchantManageFragment;
import com.zentevia.klbb.ui.home.terminal.TerminalFragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, the first tab of the main screen: its data, menus and sign dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private TestBackend backend;
    private SupportActivity activity;
    private MainFragment main;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The main screen as the app shows it after login, with home as its first tab, loaded. */
    private void open(String phone) throws Exception {
        backend.login(phone);
        activity = TestBackend.main();
        main = (MainFragment) activity.getTopFragment();
        // The home fragment is tagged with its class name, and the wait covers MainFragment being
        // added before its child manager is queried.
        TestBackend.await(() -> main.isAdded() && main.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName()) != null);
        home = (HomeFragment) main.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        // Loaded means eight menu items and no request pending; <= 0 rather than == 0 also accepts
        // a counter that went below zero.
        TestBackend.await(() -> home.getMenuItems().size() == 8 && home.getPendingRequests() <= 0);
    }

    @Test
    public void showsDataMenusBannersNoticesAndUnread() throws Exception {
        open("13800000001");
        // The first account shows a total of 12880.50, a commission of 8600.00, two banners, and
        // three rotating notices that start with a fixed title.
        assertEquals("12880.50", home.mBinding.cvTotal.getAmountView().getText().toString());
        assertEquals("8600.00", home.mBinding.cvCommission.getAmountView().getText().toString());
        assertEquals("商户管理", menuName(0));
        assertEquals(2, home.mBinding.banner.getAdapter().getRealCount());
        assertEquals(View.VISIBLE, home.mBinding.llHomeNotice.getVisibility());
        assertEquals(3, home.mBinding.marqueeView.getChildCount());
        assertEquals("春节期间提现到账时间调整", ((TextView) home.mBinding.marqueeView.getChildAt(0)).getText().toString());
        assertTrue("the notices rotate", home.mBinding.marqueeView.isFlipping());
        // The red bell; a drawable cached from an earlier load of its alias icon_message_p carries that id.
        assertTrue(java.util.Set.of(R.drawable.icon_message_p, R.mipmap.bb_ic_notice_red)
                .contains(shadowOf(home.mBinding.ivNotice.getDrawable()).getCreatedFromResId()));
        assertEquals("信用卡", home.mBinding.tvCreate.getText().toString());
        assertTrue(tab().isClickable());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        open("13800000001");
        // The stored home total is changed on the backend, and the refresh has to fetch it again
        // to show 13000.00.
        backend.data("13800000001").getAsJsonObject("home").addProperty("total", "13000.00");
        home.mBinding.swipeLayout.autoRefresh();
        TestBackend.await(() -> "13000.00".equals(home.mBinding.cvTotal.getAmountView().getText().toString()));
    }

    @Test
    public void menuItemsOpenTheirScreenBySection() throws Exception {
        open("13800000001");
        // Each menu entry is tapped from home in turn. The activity page URL is built on the
        // server's base URL, and the last entry only shows a toast.
        item("商户管理").performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof MerchantManageFragment);
        item("活动中心").performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof WebFragment);
        assertEquals(backend.server.getBaseUrl() + "h5/activity", ((WebFragment) activity.getTopFragment()).getArguments().getString("keyWebUrl"));
        item("终端管理").performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof TerminalFragment);
        item("我要提现").performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof WithdrawFragment);
        item("积分商城").performClick();
        assertEquals("功能正在开发...敬请期待...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalWithoutCardAsksToBindOne() throws Exception {
        // For this account withdrawing asks to bind a card, and confirming leads to IDFragment.
        open("13800000002");
        item("我要提现").performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(shows(ShadowDialog.getLatestDialog(), "您还未绑定银行卡,前往绑卡？"));
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof IDFragment);
    }

    @Test
    public void itemWithChildrenOpensTheSubMenu() throws Exception {
        open("13800000001");
        item("更多工具").performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof HomeMenuSubFragment);
        HomeMenuSubFragment sub = (HomeMenuSubFragment) activity.getTopFragment();
        RecyclerView list = sub.mBinding.recyclerView;
        // The sub-menu lists two entries, and the second opens the help page URL.
        TestBackend.await(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof WebFragment);
        assertEquals(backend.server.getBaseUrl() + "h5/help", ((WebFragment) activity.getTopFragment()).getArguments().getString("keyWebUrl"));
    }

    @Test
    public void realNameItemGoesThroughTheAuthCheck() throws Exception {
        open("13800000002");
        // For the second account this entry leads to IDFragment.
        item("拓展代理").performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof IDFragment);
    }

    @Test
    public void unsignedTpadLocksTabsAndEachReturnFromTheSignPageReloadsTheStatus() throws Exception {
        open("13800000009");
        // The loop runs two rounds. Each waits for signDialog with the tab locked, continues to
        // the sign WebFragment, sets the server's sign status and goes back. After INIT the dialog
        // appears again in the next round, and only after SUCCESS does the tab become clickable.
        for (String status : new String[] {"INIT", "SUCCESS"}) {
            TestBackend.await(() -> home.getParentFragmentManager().findFragmentByTag("signDialog") != null);
            assertFalse(tab().isClickable());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
            TestBackend.await(() -> activity.getTopFragment() instanceof WebFragment);
            // The status is changed while the sign page is on top, so the reload that follows
            // going back sees it.
            backend.data("13800000009").getAsJsonObject("htkuser/agent/sign/protocol/sign/online/status/V2").addProperty("signStatus", status);
            activity.onBackPressed();
            TestBackend.await(() -> activity.getTopFragment() instanceof MainFragment);
        }
        TestBackend.await(() -> tab().isClickable());
    }

    @Test
    public void totalInfoMarkShowsKDialog() throws Exception {
        open("13800000001");
        ViewGroup card = home.mBinding.cvTotal;
        // The info mark is the card's last child; tapping it adds the dialog tagged kDialog.
        card.getChildAt(card.getChildCount() - 1).performClick();
        TestBackend.await(() -> home.getParentFragmentManager().findFragmentByTag("kDialog") != null);
    }

    @Test
    public void locationItemAsksForPermissionFirst() throws Exception {
        open("13800000001");
        item("附近网点").performClick();
        // Idling lets the request run, and the assertion below checks that no screen opened while
        // the permission is unanswered.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(activity.getTopFragment() instanceof MainFragment);
    }

    @Test
    public void thirdPartyEntryAsksForAuthorisation() throws Exception {
        open("13800000001");
        home.mBinding.llCreate.performClick();
        TestBackend.await(() -> home.getParentFragmentManager().findFragmentByTag("thirdAuthDialog") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog names the partner. Continuing opens the credit page, and the backend then
        // holds exactly one channel authorisation record for the account.
        assertTrue(shows(dialog, "合作方名称:合作银行"));
        dialog.findViewById(R.id.tv_continue).performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof WebFragment);
        assertEquals(backend.server.getBaseUrl() + "h5/credit", ((WebFragment) activity.getTopFragment()).getArguments().getString("keyWebUrl"));
        assertEquals(1, backend.data("13800000001").getAsJsonArray("agent/channel/auth").size());
    }

    @Test
    public void authorisationDialogClosesWhenTheScreenIsRecreated() throws Exception {
        open("13800000001");
        home.mBinding.llCreate.performClick();
        TestBackend.await(() -> home.getParentFragmentManager().findFragmentByTag("thirdAuthDialog") != null);
        // Recreating the activity must leave the last dialog not showing, rather than restored
        // open.
        activity.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expandBarCollapsesTheReturnCashAreaAndOpensItAgain() throws Exception {
        open("13800000001");
        androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams params =
                (androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) home.mBinding.nsView.getLayoutParams();
        // The collapse distance is the return-cash area's height plus home_expand_extra_height.
        // With, say, a 200 px area, 40 px extra and a top margin of 0, one tap moves the margin to
        // -240 and fades the area to alpha 0. A second tap restores 0 and alpha 1.
        int height = home.mBinding.llReturnCash.getHeight() + home.getResources().getDimensionPixelSize(R.dimen.home_expand_extra_height);
        int open = params.topMargin;
        assertTrue(height > 0 && open >= 0);
        home.mBinding.llExpand.performClick();
        // 600 ms of virtual time lets any timed change finish before the margin and alpha are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(open - height, params.topMargin);
        assertEquals(0f, home.mBinding.llReturnCash.getAlpha(), 0.01f);
        home.mBinding.llExpand.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(open, params.topMargin);
        assertEquals(1f, home.mBinding.llReturnCash.getAlpha(), 0.01f);
    }

    private View tab() {
        // The proxy tab of the main screen's radio group; the sign tests use its clickability as
        // the lock state.
        return main.requireView().findViewById(R.id.sMainRadioProxy);
    }

    private String menuName(int position) {
        // The position counts laid-out children only, so it matches the adapter position only
        // while the list starts at the top.
        return ((TextView) home.mBinding.recyclerTop.getChildAt(position).findViewById(R.id.tv_menu)).getText().toString();
    }

    private View item(String name) {
        RecyclerView list = home.mBinding.recyclerTop;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by exact label, and an entry that is not laid out is reported like
            // a missing one.
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_menu)).getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no menu " + name);
    }

    private static boolean shows(Dialog dialog, String text) {
        assertNotNull(dialog);
        // Fails at once on a null dialog, then searches its whole decor view for a TextView with
        // exactly this text.
        return has(dialog.getWindow().getDecorView(), text);
    }

    private static boolean has(View v, String text) {
        // Stops at the first exact match, depth-first; partial matches don't count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
