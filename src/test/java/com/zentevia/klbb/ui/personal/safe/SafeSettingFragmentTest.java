/*
 * Follows the account log-off flow end to end inside MainActivity: personal tab, safety settings,
 * terms, check form, confirmation dialog, success screen, then the restart into WelcomeActivity.
 * Each step clicks a bound view and idles the main looper so the next fragment is on top before it
 * is cast. After the backend cancels the account, the test checks that the session's access token
 * is null and that the server's users no longer hold the phone. The restarted login screen must
 * still prefill that phone.
 */
package com.zentevia.klbb.ui.personal.safe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.TestBackend;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.velrorio.base.util.UserSession;
import com.zentevia.klbb.MainActivity;
import com.zentevia.klbb.R;
import com.zentevia.klbb.ui.login.LoginFragment;
import com.zentevia.klbb.ui.login.WelcomeActivity;
import com.zentevia.klbb.ui.personal.PersonalFragment;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Personal tab → safety settings → log-off terms → password check and the backend's cancellation → done, which ends the session; the login screen offers the phone again. */
@RunWith(RobolectricTestRunner.class)
public class SafeSettingFragmentTest {
    private TestBackend backend;

    @After
    public void close() {
        backend.stop();
    }

    @Test
    public void logoffCancelsAccountAndLogsOutKeepingThePhone() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        MainActivity activity = TestBackend.main();
        // The phone is put on the UserSession singleton so the check form has one to prefill, as
        // asserted further down.
        UserSession.getInstance().setTelePhone("13800000001");
        activity.findViewById(R.id.sMainRadioPersonal).performClick();
        // Advancing 500 ms lets the tab switch finish before PersonalFragment is looked up by
        // class-name tag among the container's children.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        PersonalFragment personal = (PersonalFragment) ((SupportFragment) activity.getTopFragment()).getChildFragmentManager()
                .findFragmentByTag(PersonalFragment.class.getName());
        personal.mBinding.itemSafe.performClick();
        shadowOf(getMainLooper()).idle();

        ((SafeSettingFragment) activity.getTopFragment()).mBinding.llLogoff.performClick();
        shadowOf(getMainLooper()).idle();
        LogoffFragment terms = (LogoffFragment) activity.getTopFragment();
        // Only the opening of the terms text is compared, so later wording can change without
        // breaking the test.
        assertTrue(terms.mBinding.tvContent.getText().toString().startsWith("1、您仅能申请注销"));
        terms.mBinding.tvToLogout.performClick();
        shadowOf(getMainLooper()).idle();

        LogoffCheckFragment check = (LogoffCheckFragment) activity.getTopFragment();
        assertEquals("13800000001", check.mBinding.etPhone.getText().toString());
        // The phone field is prefilled and disabled, so only the password is typed.
        assertFalse(check.mBinding.etPhone.isEnabled());
        check.mBinding.etPwd.setText("a123456");
        check.mBinding.btnApply.performClick();
        // The apply button only opens a confirmation dialog. The cancellation request starts from
        // that dialog's positive button.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();
        // Cancellation completes after a backend reply, so the test waits for the success screen
        // instead of idling once.
        TestBackend.await(() -> activity.getTopFragment() instanceof LogoffSuccessFragment);
        assertNull(UserSession.getInstance().getAccessToken());
        // Checks the raw JSON text of the server's users for the phone key and value pair.
        assertFalse(backend.server.users().toString().contains("\"phone\":\"13800000001\""));

        ((LogoffSuccessFragment) activity.getTopFragment()).mBinding.btnConfirm.performClick();
        // Confirming starts an activity rather than changing fragments. Robolectric records the
        // intent, which is then replayed into a freshly built WelcomeActivity to check the login
        // prefill.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, restart).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("13800000001", ((LoginFragment) welcome.getTopFragment()).mBinding.etPhone.getText().toString());
    }
}
