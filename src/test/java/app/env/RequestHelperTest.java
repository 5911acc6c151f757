/*
 * Checks RequestHelper.request against a BackendServer set up by TestBackend. A logged-in account
 * request must reach onSuccess with the stored bean, and a refused token must go to the login
 * router rather than to onError. A version check must work with no token, while a stopped server
 * must yield the network-error text. Each callback writes into the result array, and the tests
 * wait on its last slot, which the flag callback given as the last argument fills. LoginRouter
 * records the message handed to toLogin.
 */
package app.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static app.TestBackend.await;

import androidx.fragment.app.Fragment;
import app.TestBackend;
import backend.BackendServer;
import com.fenvetix.lib.util.constants.RouterPaths;
import com.fenvetix.wtb.router.IAppRouter;
import com.fenvetix.wtb.router.RouterUtil;
import com.velrorio.base.model.UserInfoBean;
import com.velrorio.base.util.UserSession;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

/** The app's request layer against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    private TestBackend backend;
    private BackendServer server;
    /**
     * Slots: 0 success, 1 error text, 2 finish or complete, 3 the flag; a null slot means that
     * callback never ran.
     */
    private String[] result;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        server = backend.server;
        result = new String[4];
    }

    @After
    public void tearDown() {
        // Removes the routers a test registered, so LoginRouter does not linger into later tests.
        RouterUtil.Companion.clear();
        // A test that stops the server early nulls this field, so it is not stopped twice.
        if (server != null) server.stop();
    }

    @Test
    public void storedAccountReachesBeanAndCallback() throws Exception {
        // login puts this account's token into UserSession before the request is made.
        backend.login("13800000001");

        RequestHelper.request(ApiClient.getApi().getAccountInfo(), new ApiCallbackWithOutBaseBean<UserInfoBean, Response<UserInfoBean>>() {
            @Override
            public void onSuccess(UserInfoBean model) {
                result[0] = model.agentNo + "/" + model.businessCode;
            }

            @Override
            public void onError(String s) {
                result[1] = s;
            }

            @Override
            public void onFinish() {
                result[2] = "finished";
            }
        }, null, flag -> result[3] = String.valueOf(flag));
        // Only slot 3 is awaited; the other slots are expected to be filled by then.
        await(() -> result[3] != null);

        // businessCode is joined through its toString, which for this list gives [POS,
        // CREDIT_CARD].
        assertEquals("A10000001/[POS, CREDIT_CARD]", result[0]);
        assertNull(result[1]);
        assertEquals("finished", result[2]);
        // The flag is false on this success and true on the refused and unreachable paths below.
        assertEquals("false", result[3]);
    }

    @Test
    public void refusedTokenGoesToLoginAloneNotToErrorCallback() {
        // Registering LoginRouter under the app router key lets the test see where a refusal is
        // sent.
        RouterUtil.Companion.getRouters().put(RouterPaths.Companion.getCLASS_APP(), new LoginRouter());
        UserSession.getInstance().setAccessToken("unknown");

        RequestHelper.request(ApiClient.getApi().getSettleCard(), new ApiCallback<com.zentevia.klbb.model.resp.BankCardInfoBean, Response<com.zentevia.klbb.model.resp.BankCardInfoBean>>() {
            @Override
            public void onSuccess(com.zentevia.klbb.model.resp.BankCardInfoBean model) {
                result[0] = "success";
            }

            @Override
            public void onError(String error) {
                result[1] = error;
            }

            @Override
            public void onComplete() {
                result[2] = "complete";
            }
        }, null, flag -> result[3] = String.valueOf(flag));
        await(() -> result[3] != null);

        // Neither onSuccess nor onError runs, yet onComplete does, and the refusal text reaches
        // toLogin.
        assertNull(result[0]);
        assertNull(result[1]);
        assertEquals("complete", result[2]);
        assertEquals("true", result[3]);
        assertEquals("无效的访问令牌", LoginRouter.loginMessage);
    }

    @Test
    public void versionCheckNeedsNoTokenAndUnreachableBackendIsANetworkError() {
        // setUp cleared the session and nothing logs in, so this shows that the version endpoint
        // answers without a token.
        RequestHelper.request(ApiClient.getApi().getVersionInfo(Map.of("osType", "android", "appType", "HTK")),
                new ApiCallbackWithOutBaseBean<com.zentevia.klbb.model.resp.VersionBean, Response<com.zentevia.klbb.model.resp.VersionBean>>() {
                    @Override
                    public void onSuccess(com.zentevia.klbb.model.resp.VersionBean model) {
                        result[0] = model.isForce();
                    }
                }, null, flag -> result[3] = String.valueOf(flag));
        await(() -> result[3] != null);
        assertEquals("0", result[0]);

        // After stopping, the next request cannot connect; nulling server keeps tearDown from
        // stopping it again, and clearing slot 3 makes await wait for the new answer.
        server.stop();
        server = null;
        result[3] = null;
        RequestHelper.request(ApiClient.getApi().getVersionInfo(Map.of()),
                new ApiCallbackWithOutBaseBean<com.zentevia.klbb.model.resp.VersionBean, Response<com.zentevia.klbb.model.resp.VersionBean>>() {
                    @Override
                    public void onSuccess(com.zentevia.klbb.model.resp.VersionBean model) {
                        result[0] = "success";
                    }

                    @Override
                    public void onError(String s) {
                        result[1] = s;
                    }
                }, null, flag -> result[3] = String.valueOf(flag));
        await(() -> result[3] != null);
        assertEquals("网络异常，请检查网络后重试", result[1]);
        assertEquals("true", result[3]);
    }

    /** Records where the request layer sends a refused user. */
    public static class LoginRouter implements IAppRouter {
        static String loginMessage;

        @Override public int getNavGraph() { return 0; }
        @Override public void popToMain(Fragment fragment) {}
        @Override public void logout() {}
        @Override public String apiPath() { return ""; }
        @Override public String buildUrl(String url, Map<String, String> params) { return url; }
        @Override public void startTerminalQuery(Fragment fragment) {}
        @Override public void startMerchant(Fragment fragment) {}
        @Override public String registerPath() { return ""; }
        @Override public String serverUrl() { return ""; }
        /**
         * Records the message instead of opening a login screen.
         */
        @Override public void toLogin(String msg) { loginMessage = msg; }
        @Override public String flavor() { return ""; }
    }
}
