/*
 * Opens the terminal hub on a logged-in TestBackend and checks that its query and statistics
 * entries each push the matching screen. Setup waits until the hub is on top and keeps it in a
 * field, so each test needs only one click and one check.
 */
package com.zentevia.klbb.ui.home.terminal;

import static org.junit.Assert.assertTrue;

import app.TestBackend;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub, as the home screen opens it, leads to the terminal screens. */
@RunWith(RobolectricTestRunner.class)
public class TerminalFragmentTest {
    private TestBackend backend;
    private SupportFragment root;
    private TerminalFragment hub;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        root = TestBackend.host();
        TerminalFragment.Companion.start(root, null);
        TestBackend.await(() -> Screens.top(root) instanceof TerminalFragment);
        // Kept so the tests can reach the hub's binding without searching the stack again.
        hub = (TerminalFragment) Screens.top(root);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void opensQuery() {
        Screens.click(hub.getMBinding().tvQuery);
        // Checked right after the click, with no wait in between.
        assertTrue(Screens.top(root) instanceof TerminalQueryFragment);
    }

    @Test
    public void opensStatistics() {
        Screens.click(hub.getMBinding().tvStatistics);
        assertTrue(Screens.top(root) instanceof TerminalStatisticsFragment);
    }
}
