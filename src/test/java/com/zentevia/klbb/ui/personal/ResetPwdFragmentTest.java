/*
 * Drives the password-change screen. Setup logs in, starts ResetPwdFragment over the host and
 * takes it from the top of the stack. fill() types the old, new and confirm passwords and presses
 * submit. token() then posts a password grant for the same user to the test server's "oauth/token"
 * endpoint, so the HTTP status shows which password the backend now accepts.
 */
package com.zentevia.klbb.ui.personal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import app.TestBackend;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password change, as the personal tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdFragmentTest {
    private TestBackend backend;
    private SupportFragment root;
    private ResetPwdFragment reset;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        root = TestBackend.host();
        ResetPwdFragment.Companion.start(root, null);
        shadowOf(getMainLooper()).idle();
        reset = (ResetPwdFragment) ((SupportActivity) root.requireActivity()).getTopFragment();
    }

    @After
    public void close() {
        backend.stop();
    }

    @Test
    public void newPasswordIsTheOneLoginAccepts() throws Exception {
        fill("a123456", "b654321", "b654321");
        TestBackend.await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success the screen has popped itself and root is back on top.
        assertSame(root, ((SupportActivity) root.requireActivity()).getTopFragment());
        // A 200 for the new password and a 400 for the old one show that the backend changed the
        // password, not only that a toast appeared.
        assertEquals(200, token("b654321"));
        assertEquals(400, token("a123456"));
    }

    @Test
    public void mismatchIsRefused() throws Exception {
        // Differing new and confirm values are refused at once. The toast is read without waiting,
        // so the check runs on the screen before any request.
        fill("a123456", "b654321", "b654322");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Matching new passwords with a wrong old password pass the local check and are rejected
        // by the server. The original password must still give 200 afterwards.
        fill("a000000", "b654321", "b654321");
        TestBackend.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, token("a123456"));
    }

    private void fill(String old, String pwd, String again) {
        reset.mBinding.etOldPwd.setText(old);
        reset.mBinding.etNewPwd.setText(pwd);
        reset.mBinding.etConfirmPwd.setText(again);
        reset.mBinding.btnSubmit.performClick();
    }

    private int token(String password) throws Exception {
        // A fresh OkHttpClient, separate from the app's client, posts the form. Only the status
        // code is returned; the body is ignored.
        return new OkHttpClient().newCall(new Request.Builder().url(backend.server.getBaseUrl() + "oauth/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", "13800000001")
                        .add("password", password).build()).build()).execute().code();
    }
}
