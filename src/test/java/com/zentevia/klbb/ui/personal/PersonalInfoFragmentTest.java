/*
 * Checks that both personal-info screens show the logged-in user's phone. Setup logs in a test
 * user and takes a host fragment. Each test starts one screen with no arguments, idles the main
 * looper so that screen becomes the top fragment, then waits until its phone field shows the
 * logged-in number.
 */
package com.zentevia.klbb.ui.personal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.TestBackend;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Personal info, as the personal tab (PersonalInfoFragment) and the DS personal tab (DSPersonalInfoFragment) open it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoFragmentTest {
    private TestBackend backend;
    private SupportFragment root;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        // The phone logged in here is the value both tests expect in tvPhone, so the two must
        // change together.
        backend.login("13800000002");
        root = TestBackend.host();
    }

    @After
    public void close() {
        backend.stop();
    }

    @Test
    public void showsStoredDetail() {
        PersonalInfoFragment.Companion.start(root, null);
        // Idling lets the start transaction commit before getTopFragment is read; otherwise the
        // cast would meet root.
        shadowOf(getMainLooper()).idle();
        PersonalInfoFragment info = (PersonalInfoFragment) ((SupportActivity) root.requireActivity()).getTopFragment();
        // The phone is filled after the screen loads, so the await condition is itself the
        // assertion.
        TestBackend.await(() -> "13800000002".equals(info.mBinding.tvPhone.getText().toString()));
    }

    @Test
    public void dsShowsStoredDetail() {
        DSPersonalInfoFragment.Companion.start(root, null);
        shadowOf(getMainLooper()).idle();
        DSPersonalInfoFragment info = (DSPersonalInfoFragment) ((SupportActivity) root.requireActivity()).getTopFragment();
        TestBackend.await(() -> "13800000002".equals(info.mBinding.tvPhone.getText().toString()));
    }
}
