/*
 * Tests password login and the pages around it, reached the way the app starts. Setup wraps the
 * server's token handler to count calls, stores agreement and phone in PrefStore, builds
 * WelcomeActivity, advances the main looper 1100 ms so timed start-up work runs, and waits for
 * LoginFragment. submit fills the form and clicks login, while token posts to the server directly
 * with OkHttp to see which password it accepts. The tests cover refusals before any request, a
 * good login's stored session, server and network failures, the agreement pages, and a password
 * reset by SMS code.
 */
package com.zentevia.klbb.ui.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.TestBackend;
import app.env.ApiService;
import backend.BackendServer;
import com.google.gson.JsonElement;
import com.velrorio.base.basic.WebFragment;
import com.velrorio.base.util.PrefStore;
import com.velrorio.base.util.UserSession;
import com.zentevia.klbb.MainActivity;
import java.time.Duration;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password login, as the app's start leads a user with no stored token to it. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private TestBackend backend;
    private WelcomeActivity activity;
    private LoginFragment login;
    /**
     * Raised by the wrapped token handler; staying at 0 shows that local checks stopped each
     * request.
     */
    private int tokenCalls;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        // Keeps the original handler so the wrapper can count each call and still give the real
        // answer.
        BackendServer.Handler token = backend.server.handler("POST oauth/token");
        backend.server.handle("POST oauth/token", c -> {
            tokenCalls++;
            return token.handle(c);
        });
        // Stored before the activity is built so start-up can read them; the phone prefills the
        // login field.
        PrefStore.INSTANCE.put("agreement", true);
        PrefStore.INSTANCE.put("telephone", "13800000001");
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the clock by 1100 ms so delayed start-up work runs before the wait for the
        // login screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        TestBackend.await(() -> activity.getTopFragment() instanceof LoginFragment);
        login = (LoginFragment) activity.getTopFragment();
    }

    @After
    public void close() {
        backend.stop();
    }

    @Test
    public void eachWarningSendsNothing() {
        // The phone field is prefilled from the stored telephone.
        assertEquals("13800000001", login.mBinding.etPhone.getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PermissionDialog"));
        // Three submits, each wrong in one field: a seven-digit phone, a password of one space,
        // and an unticked agreement.
        submit("1380000", "a123456", true);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        submit("13800000001", " ", true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit("13800000001", "a123456", false);
        assertEquals("请阅读并同意服务协议及个人信息保护政策", ShadowToast.getTextOfLatestToast());
        // None of the three submits reached the token endpoint.
        assertEquals(0, tokenCalls);
    }

    @Test
    public void goodLoginSavesTheSessionAndOpensMain() {
        submit("13800000001", "a123456", true);
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The access token in the session and the one saved in PrefStore are the same value.
        assertEquals(UserSession.getInstance().getAccessToken(), PrefStore.INSTANCE.getString("accessToken", null));
        assertNotNull(PrefStore.INSTANCE.getString("refreshToken", null));
        assertEquals(43199L, PrefStore.INSTANCE.getLong("expireTime", 0L));
        assertEquals("13800000001", PrefStore.INSTANCE.getString("remberPhone", null));
        assertEquals("A10000001", UserSession.getInstance().getAGENT_NO());
    }

    @Test
    public void refusedLoginsShowWhy() {
        submit("13800000001", "wrong", true);
        TestBackend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Points the API at port 1 on loopback, where the test expects nothing to answer, so the
        // next login fails at the network level.
        ApiService.ApiConfig.getCurrentEnv().setUrl("http://127.0.0.1:1/api/");
        submit("13800000001", "a123456", true);
        TestBackend.await(() -> "请求失败,请检查网络环境".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure left a token or started an activity.
        assertNull(UserSession.getInstance().getAccessToken());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementAndPolicyOpenTheirPages() {
        login.mBinding.tvAgreement.performClick();
        idle();
        WebFragment page = (WebFragment) activity.getTopFragment();
        assertEquals("https://terms.example/xieyi/service_protocol.html", page.requireArguments().getString("keyWebUrl"));
        assertEquals("《用户服务协议》", page.requireArguments().getString("key_web_title"));
        // Back pops the web page, so the policy link is clicked on the login screen again.
        activity.onBackPressed();
        idle();
        login.mBinding.tvPolicy.performClick();
        idle();
        page = (WebFragment) activity.getTopFragment();
        assertEquals("https://terms.example/xieyi/privacy_policy_new.html", page.requireArguments().getString("keyWebUrl"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        // The remembered phone is what prefills the forgot-password screen.
        UserSession.getInstance().setRemberPhone("13800000001");
        login.mBinding.tvForgotPwd.performClick();
        idle();
        ForgotPwdFragment forgot = (ForgotPwdFragment) activity.getTopFragment();
        assertEquals("13800000001", forgot.mBinding.etPhone.getText().toString());
        forgot.mBinding.tvSendCode.performClick();
        TestBackend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code the server stored for this phone from its users list.
        String code = null;
        for (JsonElement u : backend.server.users()) {
            if (u.getAsJsonObject().get("phone").getAsString().equals("13800000001")) code = u.getAsJsonObject().get("smsCode").getAsString();
        }
        // Enters a code sure to differ from the stored one: 111111 when the stored code is 000000,
        // otherwise 000000.
        forgot.mBinding.etCode.setText("000000".equals(code) ? "111111" : "000000");
        forgot.mBinding.etPwd.setText("b654321");
        forgot.mBinding.btnSubmit.performClick();
        TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        forgot.mBinding.etCode.setText(code);
        forgot.mBinding.btnSubmit.performClick();
        TestBackend.await(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // After the reset the same LoginFragment instance is back on top.
        assertSame(login, activity.getTopFragment());
        // The server now accepts the new password with 200 and refuses the old one with 400.
        assertEquals(200, token("b654321"));
        assertEquals(400, token("a123456"));
    }

    private void submit(String phone, String password, boolean agreed) {
        login.mBinding.etPhone.setText(phone);
        login.mBinding.etPwd.setText(password);
        login.mBinding.cbAgreement.setChecked(agreed);
        login.mBinding.btnLogin.performClick();
    }

    /**
     * Posts a password grant for the fixture phone straight to the server, outside the app, and
     * returns the HTTP status code.
     */
    private int token(String password) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(backend.server.getBaseUrl() + "oauth/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", "13800000001")
                        .add("password", password).build()).build()).execute().code();
    }

    /**
     * Runs the tasks queued on the main looper so clicks and navigation finish before the next
     * read.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
