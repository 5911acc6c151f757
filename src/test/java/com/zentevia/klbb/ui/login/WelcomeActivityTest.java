/*
 * Drives the launcher activity with Robolectric against a local test backend. It covers the
 * agreement dialog and the version check with forced, optional and failed replies. It also covers
 * a returning user's jump to the main activity, a refused token, logout, and the app router. Each
 * test gets a fresh backend in setUp, which tearDown stops. Values stored in PrefStore and the
 * session choose which branch a launch takes, so tests set them before calling launch. Backend
 * replies are patched or wrapped before the activity asks for them.
 */
package com.zentevia.klbb.ui.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.TestBackend;
import app.env.ApiService;
import app.env.ApiClient;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.fenvetix.lib.util.constants.RouterPaths;
import com.fenvetix.wtb.router.IAppRouter;
import com.fenvetix.wtb.router.RouterUtil;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.umeng.commonsdk.UMConfigure;
import com.velrorio.base.basic.WebFragment;
import com.velrorio.base.util.LoginManager;
import com.velrorio.base.util.PrefStore;
import com.velrorio.base.util.UserSession;
import com.zentevia.klbb.HTKApplication;
import com.zentevia.klbb.MainActivity;
import com.zentevia.klbb.R;
import com.zentevia.klbb.dialog.AgreementDialog;
import com.zentevia.klbb.router.AppRouter;
import com.zentevia.klbb.ui.MainFragment;
import com.zentevia.klbb.ui.WelcomeFragment;
import com.zentevia.klbb.ui.home.merchant.MerchantFragment;
import com.zentevia.klbb.ui.home.terminal.TerminalQueryFragment;
import backend.BackendServer;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the launcher activity as Android starts it, after the application from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private TestBackend backend;
    private WelcomeActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        // The flag is reset here so the check after accepting the agreement passes only if this
        // launch sets it.
        UMConfigure.initialized = false;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void firstLaunchAsksAgreementThenChecksVersion() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HTKApplication);
        launch(null);
        // The launched welcome screen must be what LoginManager reports as the current activity.
        assertSame(activity, LoginManager.currentActivity());
        assertTrue(router() instanceof AppRouter);

        // The user agreement link opens a web page over the stack, and back pops it so the
        // dialog's OK button can be clicked.
        agreement().requireView().findViewById(R.id.tv_user_agreement).performClick();
        idle();
        assertTrue(activity.getTopFragment() instanceof WebFragment);
        activity.onBackPressed();
        idle();
        agreement().requireView().findViewById(R.id.ok_btn).performClick();
        // Accepting starts the version request, and its reply arrives asynchronously, so the test
        // waits rather than idling once.
        TestBackend.await(() -> activity.getTopFragment() instanceof LoginFragment);
        assertTrue(PrefStore.INSTANCE.getBoolean("agreement", false));
        assertTrue(UMConfigure.initialized);
        // first run with no stored phone: the permission notes, once
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PermissionDialog"));
        // The flag defaults to true and is now stored false, which is what keeps the permission
        // notes to a single showing.
        assertFalse(PrefStore.INSTANCE.getBoolean("firstRun", true));
    }

    @Test
    public void refusedAgreementEndsTheApp() {
        launch(null);
        // This starts at -1, so the check below fails if exit was never requested.
        int[] status = {-1};
        // The security manager turns System.exit into an exception, so the test reads the exit
        // code and the JVM keeps running. checkPermission is emptied so every other action stays
        // allowed, including removing the manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            // Cancel is expected to end in System.exit, which surfaces here as the
            // SecurityException.
            agreement().requireView().findViewById(R.id.cancel_btn).performClick();
        } catch (SecurityException expected) {
        } finally {
            // This runs even when the click throws, so later tests do not run under the exit trap.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
        assertFalse(PrefStore.INSTANCE.getBoolean("agreement", false));
    }

    @Test
    public void forcedUpdateOffersOnlyTheUpdate() {
        // With the agreement already stored, the version check runs without the agreement dialog
        // being clicked.
        PrefStore.INSTANCE.put("agreement", true);
        // isForce "1" is the forced case and "2" is the optional one, as the two tests use them.
        version("1");
        launch(null);
        MaterialDialog dialog = dialog();
        assertFalse(DialogActionExtKt.hasActionButton(dialog, WhichButton.NEGATIVE));
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://127.0.0.1/app.apk", update.getDataString());
        // After the click the dialog is still up and the stack is still on the welcome screen, so
        // a forced update leaves no way onward.
        assertTrue(dialog.isShowing());
        assertTrue(activity.getTopFragment() instanceof WelcomeFragment);
    }

    @Test
    public void optionalUpdateCancelledGoesOnToLogin() {
        PrefStore.INSTANCE.put("agreement", true);
        version("2");
        launch(null);
        DialogActionExtKt.getActionButton(dialog(), WhichButton.NEGATIVE).performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof LoginFragment);
        // Cancelling the optional update starts no download intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void versionCheckFailureOffersRetry() {
        PrefStore.INSTANCE.put("agreement", true);
        // Pointing the API at an unreachable address and resetting the client makes the version
        // request fail.
        ApiService.ApiConfig.getCurrentEnv().setUrl("http://127.0.0.1:1/api/");
        ApiClient.reset();
        launch(null);
        // The retry prompt is a dialog fragment in the top fragment's child manager, not an
        // activity-level dialog.
        TestBackend.await(() -> ((SupportFragment) activity.getTopFragment()).getChildFragmentManager().findFragmentByTag("confirmDialog") != null);
        View dialog = ((SupportFragment) activity.getTopFragment()).getChildFragmentManager().findFragmentByTag("confirmDialog").getView();
        assertEquals("网络环境异常，请检查网络后重试", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        // The real backend URL is restored before OK is pressed, so the retry succeeds and moves
        // on to login.
        ApiService.ApiConfig.getCurrentEnv().setUrl(backend.server.getBaseUrl());
        ApiClient.reset();
        dialog.findViewById(R.id.tv_ok).performClick();
        TestBackend.await(() -> activity.getTopFragment() instanceof LoginFragment);
    }

    @Test
    public void returningUserGoesToMainWithSessionHeaders() throws Exception {
        // Both recorders are installed before launch, because they only see calls made after they
        // replace the handlers.
        List<Headers> version = record("GET app/version/info"), account = record("GET agent/account/info");
        PrefStore.INSTANCE.put("agreement", true);
        // The token is a real one from the backend and the session copy is cleared. The header
        // check below compares against this stored value.
        PrefStore.INSTANCE.put("accessToken", backend.login("13800000001"));
        UserSession.getInstance().setAccessToken(null);
        ((HTKApplication) RuntimeEnvironment.getApplication()).initAfterAgreement();
        launch(null);
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("agreementDialog"));
        assertEquals("A10000001", UserSession.getInstance().getAGENT_NO());
        assertEquals("400-800-0001", UserSession.getInstance().getHOT_LINE());
        // The finish is checked only after 300 ms of looper time has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());

        // The version call carries no token. The account call carries the stored token as a bearer
        // token, plus the version and channel headers.
        assertNull(version.get(0).getFirst("Authorization"));
        assertEquals("Android", version.get(0).getFirst("osType"));
        assertEquals("Bearer " + PrefStore.INSTANCE.getString("accessToken", null), account.get(0).getFirst("Authorization"));
        assertEquals("2.1.9", account.get(0).getFirst("version"));
        assertEquals("NONE", account.get(0).getFirst("channel"));
    }

    @Test
    public void refusedTokenGoesToLoginInPlaceOnce() {
        PrefStore.INSTANCE.put("agreement", true);
        // The backend refuses this token.
        PrefStore.INSTANCE.put("accessToken", "expired");
        launch(null);
        TestBackend.await(() -> activity.getTopFragment() instanceof LoginFragment);
        SupportFragment login = (SupportFragment) activity.getTopFragment();
        idle();
        assertFalse("no retry dialog over the login", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog));
        assertTrue(UserSession.getInstance().getGoLogin());
        // A second refusal while login is already shown keeps the same fragment instance and
        // starts no activity.
        router().toLogin("无效的访问令牌");
        idle();
        assertSame(login, activity.getTopFragment());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutRestartsWelcomeOnLoginWithThePhone() throws Exception {
        // Logout runs from the test host activity, whose started intents are inspected.
        backend.login("13800000001");
        UserSession.getInstance().setTelePhone("13800000001");
        SupportActivity main = (SupportActivity) TestBackend.host().requireActivity();
        router().logout();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("login", false));
        // Together these flags clear the task, so nothing of the old session stays on the back
        // stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertNull(UserSession.getInstance().getAccessToken());
        // With the session already cleared, a second logout starts nothing.
        router().logout();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Launching the restart intent, which carries login true, opens login with the remembered
        // phone filled in.
        activity = Robolectric.buildActivity(WelcomeActivity.class, restart).setup().get();
        idle();
        LoginFragment login = (LoginFragment) activity.getTopFragment();
        assertEquals("13800000001", login.mBinding.etPhone.getText().toString());
    }

    @Test
    public void routerOpensTheAppsScreens() throws Exception {
        backend.login("13800000001");
        SupportFragment root = TestBackend.host();
        SupportActivity host = (SupportActivity) root.requireActivity();
        MainFragment mainScreen = new MainFragment();
        root.start(mainScreen);
        idle();
        // Each router call starts or pops on the fragment it is given, and idle lets that fragment
        // transaction finish.
        router().startTerminalQuery(mainScreen);
        idle();
        assertTrue(host.getTopFragment() instanceof TerminalQueryFragment);
        // Popping to main from the terminal query returns to the same MainFragment instance, not a
        // new one.
        router().popToMain((SupportFragment) host.getTopFragment());
        idle();
        assertSame(mainScreen, host.getTopFragment());
        router().startMerchant(mainScreen);
        idle();
        assertTrue(host.getTopFragment() instanceof MerchantFragment);
    }

    /**
     * Builds the activity through setup to the resumed state, then advances the main looper 1100
     * ms so work posted within that time runs.
     */
    private void launch(Intent intent) {
        activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * The assertion fails the test at once if the agreement dialog is not shown.
     */
    private AgreementDialog agreement() {
        AgreementDialog dialog = (AgreementDialog) activity.getSupportFragmentManager().findFragmentByTag("agreementDialog");
        assertNotNull(dialog);
        return dialog;
    }

    private static MaterialDialog dialog() {
        // Waits until the latest dialog is a showing material dialog, since the version reply
        // arrives asynchronously.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static IAppRouter router() {
        // Looks the app router up in RouterUtil's registry by its path.
        return (IAppRouter) RouterUtil.Companion.get(RouterPaths.Companion.getCLASS_APP());
    }

    private void version(String isForce) {
        // Edits the stored reply in place, so the next version request returns this isForce value.
        JsonObject stored = backend.server.holder(null, "app/version/info").getAsJsonArray("app/version/info").get(0).getAsJsonObject();
        stored.addProperty("isForce", isForce);
    }

    /** The headers of each call to "METHOD path", as the backend got them. */
    private List<Headers> record(String call) {
        // The list fills as calls arrive, and the caller reads it after the activity has made
        // them.
        List<Headers> seen = new ArrayList<>();
        BackendServer s = backend.server;
        // Any handler already registered is kept, so recording leaves the reply unchanged. Without
        // one, the reply is read from the user's stored data for that path and query.
        BackendServer.Handler special = s.handler(call);
        s.handle(call, c -> {
            seen.add(c.headers);
            return special != null ? special.handle(c) : BackendServer.read(s.holder(c.user, c.path).get(c.path), c.query);
        });
        return seen;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
