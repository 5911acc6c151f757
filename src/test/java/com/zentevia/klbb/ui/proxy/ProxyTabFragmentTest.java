/*
 * Robolectric tests that log a seeded user into a TestBackend, open the main screen and pick its
 * partner tab, then check what the tab shows and where its rows lead. User 13800000001 is expected
 * to be real-named, with the bank row shown and management and expansion opening directly. User
 * 13800000002 is not real-named, and expansion sends that user to IDFragment. setUp gives each
 * test a fresh backend, and tearDown stops it.
 */
package com.zentevia.klbb.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.TestBackend;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zentevia.klbb.MainActivity;
import com.zentevia.klbb.R;
import com.zentevia.klbb.ui.IDFragment;
import com.zentevia.klbb.ui.MainFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The partner tab of the main screen: the referrer summary, and partner management and expansion behind the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class ProxyTabFragmentTest {
    private TestBackend backend;
    /**
     * Set by open and read by the tests to find the top fragment.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The partner tab picked on the main screen, once its two requests have answered. */
    private ProxyTabFragment open(String phone) throws Exception {
        backend.login(phone);
        main = TestBackend.main();
        MainFragment root = (MainFragment) main.getTopFragment();
        root.requireView().findViewById(R.id.sMainRadioProxy).performClick();
        // The tab is the first child fragment of the main screen's second page, at index 1.
        ProxyTabFragment tab = (ProxyTabFragment) root.getFragments()[1].getChildFragmentManager().getFragments().get(0);
        // Waits for both requests: the base info is set and no request is pending.
        TestBackend.await(() -> tab.getModel().getPartnerBaseInfo() != null && tab.getPendingCount() <= 0);
        return tab;
    }

    @Test
    public void showsReferrerAndCardProfitSetting() throws Exception {
        ProxyTabFragment tab = open("13800000001");
        assertEquals(View.VISIBLE, tab.getMBinding().rlBankSetting.getVisibility());
        tab.getMBinding().rlProxyPost.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The referrer dialog must name the seeded referrer's phone.
        assertTrue(ProxyCostOuterFragmentTest.texts(dialog.getWindow().getDecorView()).contains("推荐人电话13800000000"));
    }

    @Test
    public void realNamedAgentOpensManagementAndExpansion() throws Exception {
        ProxyTabFragment tab = open("13800000001");
        tab.getMBinding().rlProxyManage.performClick();
        TestBackend.await(() -> main.getTopFragment() instanceof ProxyManageFragment);
        // Going back to the main screen first makes the expansion click start from the tab again.
        main.onBackPressed();
        TestBackend.await(() -> main.getTopFragment() instanceof MainFragment);
        tab.getMBinding().rlProxyExpand.performClick();
        TestBackend.await(() -> main.getTopFragment() instanceof ProxyExpandOuterFragment);
    }

    @Test
    public void agentWithoutRealNameIsSentToIdCheck() throws Exception {
        ProxyTabFragment tab = open("13800000002");
        assertEquals(View.GONE, tab.getMBinding().rlBankSetting.getVisibility());
        tab.getMBinding().rlProxyExpand.performClick();
        TestBackend.await(() -> main.getTopFragment() instanceof IDFragment);
    }
}
