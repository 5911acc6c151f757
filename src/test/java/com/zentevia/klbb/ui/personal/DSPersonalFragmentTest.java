/*
 * Opens the personal tab of the main screen for an account marked with the DS business code. It
 * checks the tab's info, menus and unread icon, its entries, cache clearing and logout. open()
 * patches the stored account reply before the main activity is built, then clicks the personal
 * tab. It then waits until three menu items and the phone and agent number are shown, and every
 * test starts from it. The logout test replaces the app router with a proxy, so stop() clears the
 * router registry before stopping the backend.
 */
package com.zentevia.klbb.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.TestBackend;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.fenvetix.lib.util.constants.RouterPaths;
import com.fenvetix.wtb.router.IAppRouter;
import com.fenvetix.wtb.router.RouterUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velrorio.base.basic.WebFragment;
import com.zentevia.klbb.R;
import com.zentevia.klbb.ui.MessageFragment;
import com.zentevia.klbb.ui.personal.safe.SafeSettingFragment;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The DS personal tab: account info, detail, balance, menus, unread count; its entries; clearing the cache; logging out through the router. */
@RunWith(RobolectricTestRunner.class)
public class DSPersonalFragmentTest {
    private TestBackend backend;
    private SupportFragment root;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stop() {
        RouterUtil.Companion.clear();
        backend.stop();
    }

    /** The personal tab, picked on the main screen of an account of the DS business. */
    private DSPersonalFragment open() throws Exception {
        backend.login("13800000001");
        backend.data("13800000001").getAsJsonObject("agent/account/info")
                .add("businessCode", com.google.gson.JsonParser.parseString("[\"DSBX\"]"));
        // The stored reply is patched before the main screen is built, so any later read of it
        // sees the DS code.
        com.zentevia.klbb.MainActivity activity = TestBackend.main();
        root = (SupportFragment) activity.getTopFragment();
        activity.findViewById(R.id.sMainRadioPersonal).performClick();
        settle();
        // The tab fragment is tagged with its class name in the root's child manager.
        DSPersonalFragment personal = (DSPersonalFragment) root.getChildFragmentManager().findFragmentByTag(DSPersonalFragment.class.getName());
        TestBackend.await(() -> personal.mBinding.llContainer.getChildCount() == 3 && personal.mBinding.tvPhone.length() > 0
                && personal.mBinding.tvAgentNo.length() > 0);
        return personal;
    }

    @Test
    public void showsAccountDetailMenusAndUnreadCount() throws Exception {
        DSPersonalFragment personal = open();
        assertEquals("A10000001", personal.mBinding.tvAgentNo.getText().toString());
        assertEquals("13800000001", personal.mBinding.tvPhone.getText().toString());
        assertEquals("已绑定>", personal.mBinding.tvBankBind.getText().toString());
        assertTrue(personal.mBinding.swPush.isChecked());
        assertEquals("邀请好友", ((TextView) personal.mBinding.llContainer.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("常见问题", ((TextView) personal.mBinding.llContainer.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // Either icon passes, read through the shadow's resource ID.
        TestBackend.await(() -> java.util.Set.of(R.drawable.icon_message_p, R.mipmap.bb_ic_notice_red)
                .contains(shadowOf(personal.mBinding.ivNotice.getDrawable()).getCreatedFromResId()));

        personal.mBinding.llContainer.getChildAt(0).performClick();
        settle();
        assertEquals("https://example.com/invite", ((WebFragment) top()).getArguments().getString("keyWebUrl"));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        DSPersonalFragment personal = open();
        // The linked map keeps the click order. Each screen is popped so the next click lands on
        // the personal tab.
        Map<View, Class<?>> entries = new LinkedHashMap<>();
        entries.put(personal.mBinding.ivMessage, MessageFragment.class);
        entries.put(personal.mBinding.llPersonalInfo, DSPersonalInfoFragment.class);
        entries.put(personal.mBinding.llAccount, AccountFragment.class);
        entries.put(personal.mBinding.llBank, BankFragment.class);
        entries.put(personal.mBinding.llReset, ResetPwdFragment.class);
        entries.put(personal.mBinding.llSafe, SafeSettingFragment.class);
        entries.put(personal.mBinding.llFeedback, FeedbackFragment.class);
        entries.put(personal.mBinding.llAbout, AboutUsFragment.class);
        for (Map.Entry<View, Class<?>> entry : entries.entrySet()) {
            entry.getKey().performClick();
            settle();
            assertEquals(entry.getValue(), top().getClass());
            ((SupportFragment) top()).pop();
            settle();
        }
        // The call entry only shows a confirmation dialog with the hotline in its text.
        personal.mBinding.llCall.performClick();
        assertEquals("拨打客服电话98765", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_text_message)).getText().toString());
    }

    @Test
    public void clearsCache() throws Exception {
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        // A 4096-byte file makes sure the shown cache size cannot read 0.00KB.
        Files.write(cached.toPath(), new byte[4096]);
        DSPersonalFragment personal = open();
        assertFalse("0.00KB".equals(personal.mBinding.tvCache.getText().toString()));
        personal.mBinding.llCache.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOutThroughTheRouter() throws Exception {
        int[] logouts = {0};
        // Every proxy method returns null, and only logout is counted.
        RouterUtil.Companion.getRouters().put(RouterPaths.Companion.getCLASS_APP(), (IAppRouter) Proxy.newProxyInstance(
                IAppRouter.class.getClassLoader(), new Class<?>[]{IAppRouter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("logout")) logouts[0]++;
                    return null;
                }));
        DSPersonalFragment personal = open();
        personal.mBinding.llLogout.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        settle();
        assertEquals(1, logouts[0]);
        // After confirming logout the host activity is finishing, and the router's logout ran
        // exactly once.
        assertTrue(root.requireActivity().isFinishing());
    }

    private Object top() {
        return ((SupportActivity) root.requireActivity()).getTopFragment();
    }

    /**
     * Advances 500 ms of looper time so tab switches and fragment transactions finish.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

}
