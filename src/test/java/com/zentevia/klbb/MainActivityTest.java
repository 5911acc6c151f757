/*
 * Tests MainActivity as TestBackend.main opens it after a login: which root fragment each account
 * gets, what one back press on the root does, and how onNewIntent pushes the message list or a web
 * page over the root, with back popping it again. A fresh TestBackend per test, stopped in
 * tearDown, keeps logins apart.
 */
package com.zentevia.klbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.TestBackend;
import com.velrorio.base.basic.WebFragment;
import com.zentevia.klbb.ui.DSMainFragment;
import com.zentevia.klbb.ui.MainFragment;
import com.zentevia.klbb.ui.MessageFragment;
import com.zentevia.klbb.ui.home.DSHomeFragment;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the app starts it after login: its root, back, and new intents. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Logs in before opening, so the activity starts for that account, and the account decides the
     * root.
     */
    private MainActivity open(String phone) throws Exception {
        backend.login(phone);
        return TestBackend.main();
    }

    @Test
    public void rootIsMainFragment() throws Exception {
        assertTrue(open("13800000001").getTopFragment() instanceof MainFragment);
    }

    @Test
    public void dsbxAccountGetsDsRoot() throws Exception {
        MainActivity main = open("13800000010");
        DSMainFragment root = (DSMainFragment) main.getTopFragment();
        // The home tab is found by its class name as tag; not hidden means it is the visible tab.
        assertFalse(root.getChildFragmentManager().findFragmentByTag(DSHomeFragment.class.getName()).isHidden());
    }

    @Test
    public void firstBackOnRootAsksAgain() throws Exception {
        MainActivity main = open("13800000001");
        // the clock starts near 0 here: past 2 s a first press cannot be taken for a second one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The press only toasts and keeps MainFragment on top; it does not finish or pop anything.
        main.onBackPressed();
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getTopFragment() instanceof MainFragment);
    }

    @Test
    public void otherIntentOpensMessagesAndBackPopsThem() throws Exception {
        MainActivity main = open("13800000001");
        // An intent without keyWebUrl opens the message list.
        main.onNewIntent(new Intent(main, MainActivity.class));
        // The push happens later, so the test waits for it.
        TestBackend.await(() -> main.getTopFragment() instanceof MessageFragment);
        main.onBackPressed();
        TestBackend.await(() -> main.getTopFragment() instanceof MainFragment);
    }

    @Test
    public void webUrlIntentOpensWebPageAndBackPopsIt() throws Exception {
        MainActivity main = open("13800000001");
        // The extras use the same keys WebFragment reads from its bundle.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("keyWebUrl", "https://example.com/a").putExtra("key_web_title", "活动"));
        TestBackend.await(() -> main.getTopFragment() instanceof WebFragment);
        // The URL reaches the fragment's arguments unchanged.
        assertEquals("https://example.com/a", ((WebFragment) main.getTopFragment()).requireArguments().getString("keyWebUrl"));
        main.onBackPressed();
        TestBackend.await(() -> main.getTopFragment() instanceof MainFragment);
    }
}
