/*
 * Tests HPushMessageReceiver against a TestBackend with a logged-in user. onBind stores the
 * channel id as device token and reports it to the backend only while the session's push flag is
 * YES, and the notification callbacks send the app's own broadcasts. reception reads back what the
 * backend holds, authorized with the login token. Setup attaches a BaseActivity to LoginManager
 * and registers a login router under the app class path; teardown clears the routers before
 * stopping the backend.
 */
package com.zentevia.klbb.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.TestBackend;
import app.env.RequestHelperTest;
import com.fenvetix.lib.util.constants.RouterPaths;
import com.fenvetix.wtb.router.RouterUtil;
import com.google.gson.JsonParser;
import com.velrorio.base.BaseActivity;
import com.velrorio.base.util.LoginManager;
import com.velrorio.base.util.UserSession;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Baidu push reaching the app: a bind reports the device when push is on; notifications become the app's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class HPushMessageReceiverTest {
    private TestBackend backend;
    /**
     * Bearer token returned by login, used to read push/reception as this user.
     */
    private String token;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        token = backend.login("13800000001");
        LoginManager.INSTANCE.attach(Robolectric.buildActivity(BaseActivity.class).setup().get());
        // The router from RequestHelperTest is registered under the app class path, and tearDown
        // clears all routers so it does not leak into other tests.
        RouterUtil.Companion.getRouters().put(RouterPaths.Companion.getCLASS_APP(), new RequestHelperTest.LoginRouter());
    }

    @After
    public void tearDown() {
        RouterUtil.Companion.clear();
        backend.stop();
    }

    @Test
    public void bindReportsDevice() {
        UserSession.getInstance().setIS_PUSH("YES");
        new HPushMessageReceiver().onBind(app, 0, "app", "user", "channel-1", "req");
        // The report arrives later, so the test polls the backend until it holds the channel id.
        TestBackend.await(() -> reception().contains("channel-1"));
        assertEquals("channel-1", UserSession.getInstance().getDeviceToken());
        // The reported body is JSON whose appVersion field carries the app version.
        assertEquals("2.1.9", JsonParser.parseString(reception()).getAsJsonObject().get("appVersion").getAsString());
    }

    @Test
    public void bindWithPushOffReportsNothing() {
        UserSession.getInstance().setIS_PUSH("NO");
        // The token is cleared first, so null afterwards shows onBind stored nothing.
        UserSession.getInstance().setDeviceToken(null);
        new HPushMessageReceiver().onBind(app, 0, "app", "user", "channel-2", "req");
        assertNull(UserSession.getInstance().getDeviceToken());
        // "404" is the HTTP status reception returns when the backend holds no report for this
        // user.
        assertEquals("404", reception());
    }

    @Test
    public void notificationsBecomeBroadcasts() {
        HPushMessageReceiver receiver = new HPushMessageReceiver();
        // Arrival is sent before the click, which fixes their order in the broadcast list.
        receiver.onNotificationArrived(app, "提现到账", "您的提现已到账", null);
        receiver.onNotificationClicked(app, "提现到账", "您的提现已到账", "{\"id\":2}");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("push_message_arrived", sent.get(0).getAction());
        assertEquals("push_message", sent.get(1).getAction());
        assertEquals("{\"id\":2}", sent.get(1).getStringExtra("msg"));
        // The click broadcast is limited to this app's package.
        assertEquals(app.getPackageName(), sent.get(1).getPackage());
    }

    /** What the backend holds of this user's push reception, or the HTTP status when nothing. */
    private String reception() {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.server.getBaseUrl() + "push/reception")
                .header("Authorization", "Bearer " + token).build()).execute()) {
            // A non-2xx answer is returned as its status code string, not thrown, so tests can
            // compare against "404".
            return r.isSuccessful() ? r.body().string() : String.valueOf(r.code());
        } catch (Exception e) {
            // Network or I/O failures become assertion errors, so the test fails instead of
            // reading a value.
            throw new AssertionError(e);
        }
    }
}
