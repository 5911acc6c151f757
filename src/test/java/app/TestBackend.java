package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.env.ApiService;
import app.env.ApiClient;
import backend.BackendServer;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velrorio.base.util.LoginManager;
import com.velrorio.base.util.PrefStore;
import com.velrorio.base.util.UserSession;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.velrorio.base.model.UserInfoBean;
import com.zentevia.klbb.MainActivity;
import java.util.ArrayList;

/** The backend stand-in on a free port, with the app's client pointed at it; tests log in through its token endpoint. */
public final class TestBackend {
    public final BackendServer server;

    public TestBackend() throws Exception {
        server = new BackendServer();
        server.start(0);
        ApiService.ApiConfig.getCurrentEnv().setUrl(server.getBaseUrl());
        ApiClient.reset();
        PrefStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        UserSession.getInstance().clear();
    }

    /** Puts a token of the stored user with this phone into the session. */
    public String login(String phone) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.getBaseUrl() + "oauth/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", phone)
                        .add("password", "a123456").build()).build()).execute().body().string();
        String token = JsonParser.parseString(body).getAsJsonObject().get("access_token").getAsString();
        UserSession.getInstance().setAccessToken(token);
        return token;
    }

    /** A fragment-stack activity, as the app's screens run in, with an empty root screen to start others from. */
    public static SupportFragment host() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        LoginManager.INSTANCE.attach(activity);
        SupportFragment root = new SupportFragment();
        activity.loadRootFragment(android.R.id.content, root);
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** MainActivity as the app starts it after login: the session first holds the logged-in account's info. */
    public static MainActivity main() {
        UserInfoBean info = ApiClient.getApi().getAccountInfo().toBlocking().single().body();
        if (info.businessCode == null) info.businessCode = new ArrayList<>();
        if (info.businessCodeSign == null) info.businessCodeSign = new ArrayList<>();
        UserSession session = UserSession.getInstance();
        session.setLAST_REFRESH_TIME(System.currentTimeMillis());
        session.setUserInfoModel(info);
        session.setUSER_IS_AUTH(info.realNameStatus);
        session.setUSER_SETTLE_STATUS(info.settleStatus);
        session.setIS_PUSH(info.isPush);
        session.setHOT_LINE(info.hotLine);
        session.setROLE(info.role);
        session.setAGENT_NO(info.agentNo);
        session.setLEVEL(info.level);
        session.setINVOICE(info.invoice);
        session.setAGENCY_NO(info.agencyNo);
        session.setPARENT_AGENT_NO(info.parentAgentNo);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginManager.INSTANCE.attach(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The address a web page loaded. */
    public static String loadedUrl(androidx.fragment.app.Fragment web) {
        com.tencent.smtt.sdk.WebView x5 = web.requireView().findViewById(com.velrorio.base.R.id.web_view);
        return shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl();
    }

    /** The stored data of the user with this phone, for a test to give a screen other answers. */
    public com.google.gson.JsonObject data(String phone) {
        for (com.google.gson.JsonElement u : server.users()) {
            if (phone.equals(u.getAsJsonObject().get("phone").getAsString())) return u.getAsJsonObject().getAsJsonObject("data");
        }
        throw new AssertionError("no user " + phone);
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until done holds (requests answer on a background thread, then post to the main thread). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    /** Runs the main looper's clock on until the spinner rests: a refresh asked for while it still turns is dropped. */
    public static void settle(SmartRefreshLayout swipe) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return swipe.getState() == RefreshState.None;
        });
    }
}
