/*
 * Opens the message centre's first tab as the other message tests do and checks the content text
 * of the single system notice. It then taps that text and follows it to MessageWebFragment. There
 * it checks the title and the HTML loaded into the X5 WebView, and waits for the API's unread
 * count to fall to two.
 */
package com.zentevia.klbb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import com.zentevia.klbb.R;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** System notices, the message centre's first tab; a tap on one opens its page, which marks it read. */
@RunWith(RobolectricTestRunner.class)
public class MessageSysFragmentTest {
    private TestBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void noticeOpensItsPage() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        SupportFragment root = TestBackend.host();
        MessageFragment.Companion.start(root, null);
        TestBackend.await(() -> MessageFragmentTest.top(root) instanceof MessageFragment);
        MessageFragment centre = (MessageFragment) MessageFragmentTest.top(root);
        SupportFragment page = (SupportFragment) centre.getFragments().get(0);
        // Waiting for one laid-out title also ensures that getView() below is non-null and that
        // row 0 exists.
        TestBackend.await(() -> MessageFragmentTest.titles(page).size() == 1);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        TextView content = list.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("本周六凌晨系统维护两小时。", content.getText().toString());

        content.performClick();
        TestBackend.await(() -> MessageFragmentTest.top(root) instanceof MessageWebFragment);
        View web = ((MessageWebFragment) MessageFragmentTest.top(root)).getView();
        assertEquals("系统维护通知", ((TextView) web.findViewById(R.id.tv_title_web)).getText().toString());
        com.tencent.smtt.sdk.WebView x5 = web.findViewById(R.id.web_view);
        // The X5 WebView's inner view is cast to android.webkit.WebView so that Robolectric's
        // shadow exposes the data passed to loadDataWithBaseURL.
        assertTrue(shadowOf((android.webkit.WebView) x5.getView()).getLastLoadDataWithBaseURL().data.contains("系统维护两小时"));
        TestBackend.await(() -> "2".equals(MessagePersonalFragmentTest.unread()));
    }
}
