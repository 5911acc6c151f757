/*
 * Tests the real-name check IDFragment, reached by logging in a not-yet-verified account, opening
 * the personal tab and tapping the bank card item. The main test picks an ID front picture from
 * the gallery, waits for name and ID number to be filled in, submits, binds a card in
 * BankModifyFragment, and then finds the bound card on the personal tab and in the withdraw
 * screen. The other test walks the form checks in order: empty name, empty ID number, a short
 * number, then a number the backend rejects.
 */
package com.zentevia.klbb.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import app.TestBackend;
import app.env.ApiClient;
import app.ui.databinding.FragmentIdBinding;
import com.velrorio.base.util.UserSession;
import com.zentevia.klbb.MainActivity;
import com.zentevia.klbb.R;
import com.zentevia.klbb.ui.personal.AccountFragment;
import com.zentevia.klbb.ui.personal.BankModifyFragment;
import com.zentevia.klbb.ui.personal.PersonalFragment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import javax.imageio.ImageIO;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The real-name check as the personal tab's 我的银行卡 starts it for a user not yet verified, and the card binding that follows. */
@RunWith(RobolectricTestRunner.class)
public class IDFragmentTest {
    private TestBackend backend;
    private MainActivity activity;
    /**
     * Kept so the test can later check its bank status label after binding.
     */
    private PersonalFragment personal;
    private FragmentIdBinding binding;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000002");
        activity = TestBackend.main();
        // Clicking the personal radio button switches the main screen to that tab.
        activity.findViewById(R.id.sMainRadioPersonal).performClick();
        settle();
        // The tab is a child fragment of the top fragment, found by its class name as tag.
        personal = (PersonalFragment) ((SupportFragment) activity.getTopFragment()).getChildFragmentManager()
                .findFragmentByTag(PersonalFragment.class.getName());
        // For this account the bank item opens IDFragment, which the next line casts.
        personal.mBinding.itemBank.performClick();
        settle();
        binding = ((IDFragment) activity.getTopFragment()).mBinding;
    }

    @After
    public void close() {
        backend.stop();
    }

    @Test
    public void verifiedUserBindsCardAndThenWithdrawsToIt() throws Exception {
        binding.ivFront.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Any content Uri works, as long as the resolver shadow serves bytes for it.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64x40 PNG; the name and number filled in below are not read from its pixels.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        // Filling in finishes later, so waiting on the name field marks its end.
        TestBackend.await(() -> binding.etName.getText().toString().equals("李四"));
        assertEquals("11010119920202345X", binding.etIdNo.getText().toString());
        assertNotNull(binding.ivFront.getDrawable());
        assertNull("the front picture fills the front slot only", binding.ivBack.getDrawable());

        // Next submits the filled-in name and number for the check.
        binding.tvNext.performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof BankModifyFragment);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        BankModifyFragment form = (BankModifyFragment) activity.getTopFragment();
        // The number is typed with spaces and later appears in the withdraw screen without them,
        // 6214830000112233.
        form.mBinding.etBankNo.setText("6214 8300 0011 2233");
        form.mBinding.tvCity.performClick();
        // Two dialogs open in turn, and the first item is chosen in each.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The branch name is set directly on its text view.
        form.mBinding.tvBank.setText("中国工商银行北京朝阳支行");
        form.mBinding.submitButton.performClick();
        // After submit the stack returns to MainFragment.
        TestBackend.await(() -> activity.getTopFragment() instanceof MainFragment);
        assertEquals("已绑定", UserSession.getInstance().getUSER_SETTLE_STATUS());
        // The status is checked both in the local session and in the backend's account info,
        // fetched blocking through the Observable.
        assertEquals("已绑定", ApiClient.INSTANCE.getApi().getAccountInfo().toBlocking().first().body().settleStatus);
        // The label updates later and ends with a > sign.
        TestBackend.await(() -> personal.mBinding.tvBankBind.getText().toString().equals("已绑定>"));

        personal.mBinding.itemAccount.performClick();
        settle();
        ((AccountFragment) activity.getTopFragment()).mBinding.tmWithdraw.performClick();
        // Lets the withdraw screen open before it is read from the top.
        settle();
        WithdrawFragment withdraw = (WithdrawFragment) activity.getTopFragment();
        // The card field contains the digits without spaces.
        TestBackend.await(() -> withdraw.mBinding.tvCard.getText().toString().contains("6214830000112233"));
    }

    @Test
    public void fieldsAreCheckedBeforeAsking() {
        binding.tvNext.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        binding.etName.setText("李四");
        binding.tvNext.performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // Ten digits: present but rejected locally as malformed.
        binding.etIdNo.setText("1101011992");
        binding.tvNext.performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // Eighteen characters in the right shape pass the local check, so the request goes out and
        // the backend rejects the pair.
        binding.etIdNo.setText("110101199202023451");
        binding.tvNext.performClick();
        TestBackend.await(() -> "姓名与身份证号不一致".equals(ShadowToast.getTextOfLatestToast()));
        // The auth status stays INIT after the rejection.
        assertEquals("INIT", UserSession.getInstance().getUSER_IS_AUTH());
    }

    private static void settle() {
        // Advancing the main looper 500 ms runs the transactions and short delayed posts a click
        // starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
