/*
 * Logs in against the test backend, fills the session from a blocking account-info call, and opens
 * the account screen from the host. One test checks the two account summaries, switching between
 * them, and the entries to the withdrawable detail page and to withdrawal. The other uses an
 * account with an unbound card, where withdrawal offers to go to the real-name check. start must
 * run before top(), since start sets root.
 */
package com.zentevia.klbb.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.TestBackend;
import app.env.ApiClient;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.velrorio.base.basic.WebFragment;
import com.velrorio.base.model.UserInfoBean;
import com.velrorio.base.util.UserSession;
import com.zentevia.klbb.ui.IDFragment;
import com.zentevia.klbb.ui.WithdrawFragment;
import java.time.Duration;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account: both summaries from the backend, withdrawal, the real-name check when the card is unbound, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    private TestBackend backend;
    private SupportFragment root;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Logs in, takes the user info into the session as the personal tab does, and opens the account from the root. */
    private AccountFragment start(String phone) throws Exception {
        backend.login(phone);
        // toBlocking().first() waits for the single reply, so the session is filled before the
        // screen opens.
        UserInfoBean user = ApiClient.INSTANCE.getApi().getAccountInfo().toBlocking().first().body();
        UserSession.getInstance().setUserInfoModel(user);
        // The settle status is copied into its own session field as well as the user model.
        UserSession.getInstance().setUSER_SETTLE_STATUS(user.settleStatus);
        root = TestBackend.host();
        AccountFragment.Companion.start(root, null);
        settle();
        return (AccountFragment) top();
    }

    @Test
    public void showsSummariesAndOpensEntries() throws Exception {
        AccountFragment account = start("13800000001");
        // Both account replies arrive asynchronously, so the test waits until the fragment holds
        // both.
        TestBackend.await(() -> account.getTpadAccount() != null && account.getCreditCardAccount() != null);
        assertEquals("1500.00元", account.mBinding.tvAll.getText().toString());
        assertEquals("1200.00元", account.mBinding.tvReady.getText().toString());
        assertEquals("300.00元", account.mBinding.tvFreezing.getText().toString());
        assertEquals(View.VISIBLE, account.mBinding.llOpenCard.getVisibility());
        // the other account's reply arriving last leaves the numbers of the selected one
        account.showAccount(account.getCreditCardAccount(), "CREDIT_CARD");
        assertEquals("1500.00", account.mBinding.balanceView.getmNumText());
        // Switching to the other account replaces both the total and the balance view, with 260.00
        // in each.
        account.mBinding.tvBk.performClick();
        assertEquals("260.00元", account.mBinding.tvAll.getText().toString());
        assertEquals("260.00", account.mBinding.balanceView.getmNumText());

        account.mBinding.tmCanWithdraw.performClick();
        settle();
        WebFragment web = (WebFragment) top();
        assertEquals("可提明细", ((TextView) web.requireView().findViewById(com.velrorio.base.R.id.tv_title)).getText().toString());
        // The detail URL is built on the backend's base URL.
        assertEquals(backend.server.getBaseUrl() + "flow/can-withdraw", web.getArguments().getString("keyWebUrl"));
        // Popping the web page returns to the account screen for the withdrawal entry.
        web.pop();
        settle();
        account.mBinding.tmWithdraw.performClick();
        settle();
        assertTrue(top() instanceof WithdrawFragment);
    }

    @Test
    public void unboundCardLeadsToRealNameCheck() throws Exception {
        AccountFragment account = start("13800000002");
        account.mBinding.tmWithdraw.performClick();
        settle();
        // With the card unbound, withdrawal shows a dialog whose positive button leads to the ID
        // screen.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("前往", DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).getText().toString());
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        settle();
        assertTrue(top() instanceof IDFragment);
    }

    private Object top() {
        return ((SupportActivity) root.requireActivity()).getTopFragment();
    }

    /**
     * Advances 500 ms of looper time so fragment transactions and posted work finish.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
