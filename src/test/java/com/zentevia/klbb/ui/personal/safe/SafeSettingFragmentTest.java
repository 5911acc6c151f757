package com.zentevia.klbb.ui.personal.safe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import app.TestBackend;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.fenvetix.lib.util.constants.RouterPaths;
import com.fenvetix.wtb.router.IAppRouter;
import com.fenvetix.wtb.router.RouterUtil;
import com.velrorio.base.util.UserSession;
import java.util.Map;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Safety settings → log-off terms → password check and the backend's cancellation → done, which ends the session through the router. */
@RunWith(RobolectricTestRunner.class)
public class SafeSettingFragmentTest {
    private TestBackend backend;

    @After
    public void close() {
        RouterUtil.Companion.clear();
        backend.stop();
    }

    @Test
    public void logoffCancelsAccountAndLogsOut() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        UserSession.getInstance().setTelePhone("13800000001");
        Router router = new Router();
        RouterUtil.Companion.getRouters().put(RouterPaths.Companion.getCLASS_APP(), router);
        SupportFragment root = TestBackend.host();
        SupportActivity activity = (SupportActivity) root.requireActivity();
        SafeSettingFragment.Companion.start(root, null);
        shadowOf(getMainLooper()).idle();

        ((SafeSettingFragment) activity.getTopFragment()).mBinding.llLogoff.performClick();
        shadowOf(getMainLooper()).idle();
        LogoffFragment terms = (LogoffFragment) activity.getTopFragment();
        assertTrue(terms.mBinding.tvContent.getText().toString().startsWith("1、您仅能申请注销"));
        terms.mBinding.tvToLogout.performClick();
        shadowOf(getMainLooper()).idle();

        LogoffCheckFragment check = (LogoffCheckFragment) activity.getTopFragment();
        assertEquals("13800000001", check.mBinding.etPhone.getText().toString());
        assertFalse(check.mBinding.etPhone.isEnabled());
        check.mBinding.etPwd.setText("a123456");
        check.mBinding.btnApply.performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof LogoffSuccessFragment);
        assertNull(UserSession.getInstance().getAccessToken());
        assertFalse(backend.server.users().toString().contains("13800000001"));

        ((LogoffSuccessFragment) activity.getTopFragment()).mBinding.btnConfirm.performClick();
        assertTrue(router.loggedOut);
    }

    /** Records the session's end. */
    static class Router implements IAppRouter {
        boolean loggedOut;

        @Override public void logout() { loggedOut = true; }
        @Override public int getNavGraph() { return 0; }
        @Override public void popToMain(Fragment fragment) {}
        @Override public String apiPath() { return ""; }
        @Override public String buildUrl(String url, Map<String, String> params) { return url; }
        @Override public void startTerminalQuery(Fragment fragment) {}
        @Override public void startMerchant(Fragment fragment) {}
        @Override public String registerPath() { return ""; }
        @Override public String serverUrl() { return ""; }
        @Override public void toLogin(String msg) {}
        @Override public String flavor() { return ""; }
    }
}
