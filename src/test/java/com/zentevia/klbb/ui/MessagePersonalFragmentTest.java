/*
 * Exercises the personal notice tab. open() logs in the given account, opens the message centre,
 * taps its second tab and waits for a given row count, then keeps the page in a field that list()
 * and the tests read. Checks go both through the screen and straight to the API via ApiClient, so
 * unread counts and deletions are confirmed as the server reports them.
 */
package com.zentevia.klbb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import app.env.ApiClient;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.zentevia.klbb.R;
import java.util.Map;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal notices in the message centre: pages, refresh, opening one, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MessagePersonalFragmentTest {
    private TestBackend backend;
    private SupportFragment root;
    private MessagePersonalFragment page;

    @After
    public void tearDown() {
        backend.stop();
    }

    private RecyclerView open(String phone, int rows) throws Exception {
        backend = new TestBackend();
        backend.login(phone);
        root = TestBackend.host();
        MessageFragment.Companion.start(root, null);
        TestBackend.await(() -> MessageFragmentTest.top(root) instanceof MessageFragment);
        MessageFragment centre = (MessageFragment) MessageFragmentTest.top(root);
        centre.getMBinding().tabLayout.getTitleView(1).performClick();
        page = (MessagePersonalFragment) centre.getFragments().get(1);
        // The page exists only after the tab tap, so the wait needs a view as well as an adapter
        // count equal to rows.
        TestBackend.await(() -> page.getView() != null && list().getAdapter().getItemCount() == rows);
        return list();
    }

    private RecyclerView list() {
        return page.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void pagesAndRefresh() throws Exception {
        RecyclerView list = open("13800000003", 10);
        // This account starts with ten rows. Scrolling far past the end brings the count to
        // eleven, and a refresh brings it back to ten with the first notice on top.
        list.scrollBy(0, 100000);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 11);
        page.getMBinding().swipeLayout.autoRefresh();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("分润到账1", MessageFragmentTest.titles(page).get(0));
    }

    @Test
    public void openingMarksRead() throws Exception {
        RecyclerView list = open("13800000001", 2);
        // Three notices are unread before the tap, and opening the first one drops the count to
        // two, read from the API.
        assertEquals("3", unread());
        list.getChildAt(0).performClick();
        TestBackend.await(() -> MessageFragmentTest.top(root) instanceof MessageWebFragment);
        View web = ((MessageWebFragment) MessageFragmentTest.top(root)).getView();
        assertEquals("机具划拨成功", ((TextView) web.findViewById(R.id.tv_title_web)).getText().toString());
        TestBackend.await(() -> "2".equals(unread()));
    }

    @Test
    public void longPressDeletesAfterConfirmation() throws Exception {
        RecyclerView list = open("13800000001", 2);
        MaterialDialog dialog = longPress(list);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        // After confirming, the first row is gone, the former second notice comes first, and the
        // server's first page holds one entry.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("提现到账", MessageFragmentTest.titles(page).get(0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, personalNotices());
    }

    @Test
    public void deleteCancelledKeepsNotice() throws Exception {
        RecyclerView list = open("13800000001", 2);
        MaterialDialog dialog = longPress(list);
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        // Cancelling only dismisses the dialog; both rows remain on screen and on the server.
        TestBackend.await(() -> !dialog.isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, personalNotices());
    }

    private static MaterialDialog longPress(RecyclerView list) {
        // performLongClick returns true only if a listener consumed the press, so this also
        // asserts that rows handle long presses.
        assertTrue(list.getChildAt(0).performLongClick());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否删除此条消息"));
        return dialog;
    }

    static String texts(View v) {
        // A TextView contributes its text plus a newline, and a group contributes its children's
        // text depth-first.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    static String unread() {
        // Blocks on the first emission of the unread-count call, so the count comes from the API
        // whatever the screen shows.
        return ApiClient.getApi().getUnreadNotices().toBlocking().first().body().getUnRead();
    }

    private static int personalNotices() {
        // Counts the first page of up to ten PERSON notices, enough for this account's two.
        return ApiClient.getApi().getMyNotices(Map.of("type", "PERSON", "page", "0", "size", "10"))
                .toBlocking().first().body().getContent().size();
    }
}
