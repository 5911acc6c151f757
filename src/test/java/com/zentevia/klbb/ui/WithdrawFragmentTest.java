/*
 * Drives the withdrawal screen. start() logs in, installs a user with POS and CREDIT_CARD business
 * codes, and opens WithdrawFragment over the host fragment. The helpers act on whichever fragment
 * is on top, so after a dialog or navigation the same view and text calls read the new screen.
 * Virtual time is advanced by hand through settle, and await runs settle before each check.
 */
package com.zentevia.klbb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.TestBackend;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.velrorio.base.model.UserInfoBean;
import com.velrorio.base.util.UserSession;
import com.zentevia.klbb.R;
import com.zentevia.klbb.ui.personal.BankModifyFragment;
import com.zentevia.klbb.ui.withdraw.CheckWebFragment;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Withdrawal: balance and card shown, the amount's refusals, fee, sign check and the withdrawal itself. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFragmentTest {
    private TestBackend backend;
    private SupportFragment root;

    /**
     * Only the backend is made here; login waits for start(phone), since tests use different
     * accounts.
     */
    @Before
    public void open() throws Exception {
        backend = new TestBackend();
    }

    private void start(String phone) throws Exception {
        backend.login(phone);
        UserInfoBean user = new UserInfoBean();
        user.businessCode = Arrays.asList("POS", "CREDIT_CARD");
        UserSession.getInstance().setUserInfoModel(user);
        root = TestBackend.host();
        WithdrawFragment.Companion.start(root, null);
        settle();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void withdrawTakesAmountOffBalance() throws Exception {
        start("13800000001");
        await(() -> text(R.id.tv_available).equals("可提现金额: 1200.00元") && text(R.id.tv_card).length() > 0);
        assertEquals("中国工商银行北京朝阳支行  6222020200112233445", text(R.id.tv_card));
        assertEquals("交易收益: 800.00元", text(R.id.tv_income));
        // With 100 requested, the dialog shows a 3.00 fee and 97.00 arriving. After confirming,
        // reopening shows the balance at 1100.00 instead of 1200.00 and income at 700.00 instead
        // of 800.00.
        ask("100");
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(dialogText().contains("服务费： ¥3.00"));
        assertTrue(dialogText().contains("实际到账金额： ¥97.00"));
        press(WhichButton.POSITIVE);
        await(() -> top() == root);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        WithdrawFragment.Companion.start(root, null);
        await(() -> text(R.id.tv_available).equals("可提现金额: 1100.00元"));
        assertEquals("交易收益: 700.00元", text(R.id.tv_income));
    }

    @Test
    public void refusesBadAmounts() throws Exception {
        start("13800000001");
        await(() -> text(R.id.tv_card).length() > 0 && text(R.id.tv_available).length() > 0);
        ask("");
        assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
        // "0" passes the empty check but is below the 10 minimum. "1200.01" is one cent over the
        // 1200.00 balance, and only that refusal is awaited rather than read at once.
        ask("0");
        assertEquals("单笔提现不得低于10元", ShadowToast.getTextOfLatestToast());
        ask("1200.01");
        await(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        TextView amount = (TextView) view(R.id.et_withdraw);
        // The field keeps two decimals by dropping the rest: 12.345 reads 12.34, not a rounded
        // 12.35.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void unsignedBusinessOpensCheckPage() throws Exception {
        start("13800000001");
        await(() -> text(R.id.tv_available).length() > 0 && text(R.id.tv_card).length() > 0);
        // The credit-card tab has its own balance of 260.00. After the first confirmation a second
        // dialog asks for tax information, and confirming it opens CheckWebFragment.
        view(R.id.tab_credit_card).performClick();
        await(() -> text(R.id.tv_available).equals("可提现金额: 260.00元"));
        ask("100");
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        press(WhichButton.POSITIVE);
        await(() -> dialogText().contains("补充个人所得税报税相关信息"));
        press(WhichButton.POSITIVE);
        assertTrue(top() instanceof CheckWebFragment);
        com.tencent.smtt.sdk.WebView x5 = view(R.id.web_view);
        ShadowWebView page = shadowOf((android.webkit.WebView) x5.getView());
        // The expected URL is the server's base URL plus tax/sign, with the agent number and the
        // percent-encoded name as query parameters.
        assertEquals(backend.server.getBaseUrl() + "tax/sign?agentNo=A10000001&name=%E5%BC%A0%E4%B8%89", page.getLastLoadedUrl());
    }

    @Test
    public void bankButtonLeadsToCardForm() throws Exception {
        start("13800000002");
        // The tap waits until the model holds the bank card info, so the button is pressed after
        // the card data has arrived.
        await(() -> top() instanceof WithdrawFragment && ((WithdrawFragment) top()).getModel().getBankCardInfo() != null);
        view(R.id.btnBankModify).performClick();
        settle();
        assertTrue(top() instanceof BankModifyFragment);
    }

    private void ask(String amount) {
        ((TextView) view(R.id.et_withdraw)).setText(amount);
        view(R.id.btnWithdraw).performClick();
        settle();
    }

    private static void press(WhichButton which) {
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), which).performClick();
        settle();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns empty text when no dialog has been shown, so waits on dialogText can run before
        // one appears.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View v) {
        // Takes a view's own text first and then, for a group, its children's, depth-first.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private Object top() {
        return ((SupportActivity) root.requireActivity()).getTopFragment();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        // Unchecked cast: the caller's target type decides V, so an id of the wrong view type
        // fails with a ClassCastException at the call site.
        return (V) ((SupportFragment) top()).requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static void settle() {
        // Idles the main looper through 500 ms of virtual time, which runs tasks posted with
        // delays up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void await(BooleanSupplier done) {
        TestBackend.await(() -> {
            settle();
            return done.getAsBoolean();
        });
    }
}
