/*
 * Opens the about screen from the test host and checks the version label. It then checks that each
 * agreement entry opens a web fragment with its title and URL in the arguments. Back is pressed
 * between the two, so the second click lands on the about screen again.
 */
package com.zentevia.klbb.ui.personal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import app.TestBackend;
import com.velrorio.base.basic.WebFragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About, as the personal tab opens it: the version and the two agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {
    @Test
    public void showsVersionAndOpensAgreements() {
        SupportFragment root = TestBackend.host();
        SupportActivity activity = (SupportActivity) root.requireActivity();
        // Arguments are null here, and the idle that follows runs the fragment transaction before
        // the top fragment is read.
        AboutUsFragment.Companion.start(root, null);
        shadowOf(getMainLooper()).idle();
        AboutUsFragment about = (AboutUsFragment) activity.getTopFragment();
        assertEquals("版本:2.1.9", about.mBinding.tvVersion.getText().toString());

        about.mBinding.tvAgreement.performClick();
        shadowOf(getMainLooper()).idle();
        // The page is identified by the two keys the web fragment reads from its arguments.
        Bundle args = ((WebFragment) activity.getTopFragment()).getArguments();
        assertEquals("《用户服务协议》", args.getString("key_web_title"));
        assertEquals("https://agreements.example/terms/service_protocol.html", args.getString("keyWebUrl"));

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        about.mBinding.tvPolicy.performClick();
        shadowOf(getMainLooper()).idle();
        args = ((WebFragment) activity.getTopFragment()).getArguments();
        assertEquals("《隐私政策》", args.getString("key_web_title"));
        assertEquals("https://agreements.example/terms/privacy_policy.html", args.getString("keyWebUrl"));
    }
}
