/*
 * Drives the main screen of a logged-in TestBackend session, taking the top fragment of
 * TestBackend.main() as the MainFragment. One test taps the personal tab, then checks which of the
 * three child fragments are hidden and the analytics log line. The other flags a business code as
 * needing a signature in the stored account info, then expects every radio child disabled.
 */
package com.zentevia.klbb.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;
import app.TestBackend;
import com.google.gson.JsonObject;
import com.zentevia.klbb.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The three tabs of the main screen: one shown at a time, reported to analytics, locked while TPAD must be signed. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private MainFragment open() {
        return (MainFragment) TestBackend.main().getTopFragment();
    }

    @Test
    public void tabSwitchShowsOneAndSendsEvent() {
        MainFragment main = open();
        main.requireView().findViewById(R.id.sMainRadioPersonal).performClick();
        // Index 2 is the fragment the personal tab shows. The wait ends once it is visible, and
        // only then are the other two checked as hidden.
        TestBackend.await(() -> !main.getFragments()[2].isHidden());
        assertTrue(main.getFragments()[0].isHidden());
        assertTrue(main.getFragments()[1].isHidden());
        assertTrue(main.requireView().findViewById(R.id.sMainRadioHome).isClickable());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("htkPageEvent {htkHomeBottomMenu=我的}")));
    }

    @Test
    public void tabsLockedWhileTpadMustBeSigned() {
        JsonObject info = backend.server.users().get(0).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("agent/account/info");
        // The flag is set before open() is called, so the screen is taken with it already in
        // place.
        info.getAsJsonArray("businessCodeSign").get(0).getAsJsonObject().addProperty("need", true);
        RadioGroup tabs = open().requireView().findViewById(R.id.radio_tab);
        for (int i = 0; i < tabs.getChildCount(); i++) assertFalse(tabs.getChildAt(i).isClickable());
    }
}
