/*
 * Drives the feedback screen against a logged-in test backend. Setup starts FeedbackFragment over
 * the host fragment and takes it from the top of the activity's stack. Each test types into the
 * content field, presses submit, then reads what the backend stored for the user. sent() returns
 * the first user's "feed/back" data as JSON text, so no submissions at all reads as "[]".
 */
package com.zentevia.klbb.ui.personal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import app.TestBackend;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback, as the personal tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    private TestBackend backend;
    private SupportFragment root;
    private FeedbackFragment feedback;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        root = TestBackend.host();
        FeedbackFragment.Companion.start(root, null);
        // Idling the main looper lets the start transaction commit, so getTopFragment returns the
        // new feedback screen rather than root.
        shadowOf(getMainLooper()).idle();
        feedback = (FeedbackFragment) ((SupportActivity) root.requireActivity()).getTopFragment();
    }

    @After
    public void close() {
        backend.stop();
    }

    @Test
    public void textIsSent() {
        feedback.mBinding.etContent.setText("希望增加夜间模式");
        feedback.mBinding.btnSubmit.performClick();
        TestBackend.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful submit the feedback screen has left the stack, so root is on top
        // again.
        assertSame(root, ((SupportActivity) root.requireActivity()).getTopFragment());
        assertEquals("[{\"content\":\"希望增加夜间模式\"}]", sent());
    }

    @Test
    public void emptyTextIsRefused() {
        feedback.mBinding.etContent.setText("  ");
        feedback.mBinding.btnSubmit.performClick();
        // A whitespace-only text is refused on the screen itself. The toast is read without
        // waiting, and the "[]" below shows that no request reached the backend.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", sent());
    }

    private String sent() {
        // Reads the first element of users(), so it relies on the logged-in test user being first.
        return backend.server.users().get(0).getAsJsonObject().getAsJsonObject("data").get("feed/back").toString();
    }
}
