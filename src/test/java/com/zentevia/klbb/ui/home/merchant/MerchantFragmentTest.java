/*
 * Exercises the merchant list screen started over the main activity's top fragment with the HTK
 * role. setUp logs in, starts MerchantFragment and waits for a first page of ten rows. The tests
 * then load more rows, search, filter through the side drawer, confirm a resubmission and open
 * detail pages, reading rows through row() and text(). The static get() reads the backend directly
 * with the test's bearer token; CompaniesFragmentTest also uses it.
 */
package com.zentevia.klbb.ui.home.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import app.ui.databinding.FragmentMerchantBinding;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velrorio.base.basic.WebFragment;
import com.velrorio.base.util.UserSession;
import com.zentevia.klbb.R;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The merchant list as the menu and the router open it on the main screen: paging, search, status filter, row actions. */
@RunWith(RobolectricTestRunner.class)
public class MerchantFragmentTest {
    private TestBackend backend;
    private SupportActivity activity;
    private MerchantFragment screen;
    private FragmentMerchantBinding b;
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        token = backend.login("13800000001");
        activity = TestBackend.main();
        // The role is set before the screen is started, so any read of the role by the screen sees
        // HTK.
        UserSession.getInstance().setROLE("HTK");
        MerchantFragment.Companion.start((SupportFragment) activity.getTopFragment(), null);
        shadowOf(Looper.getMainLooper()).idle();
        screen = (MerchantFragment) activity.getTopFragment();
        b = screen.mBinding;
        // Ten rows is the first page; pagesAndLoadsMore expects further rows to be available after
        // it.
        TestBackend.await(() -> rows() == 10);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private int rows() {
        return b.recyclerView.getAdapter().getItemCount();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so
     * callers only ask for rows on screen, or h.itemView throws.
     */
    private View row(int i) {
        RecyclerView.ViewHolder h = b.recyclerView.findViewHolderForAdapterPosition(i);
        return h.itemView;
    }

    /**
     * Reads the text of view id inside row i; the id must belong to a TextView in that row.
     */
    private String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    @Test
    public void pagesAndLoadsMore() {
        assertEquals("福满楼餐厅", text(0, R.id.t_merchant_name));
        assertEquals("已开通", text(0, R.id.t_merchant_state));
        // Scrolling far past the end starts the load-more, which takes the list from 10 to 12
        // rows; after that the list reports load-more as disabled.
        b.recyclerView.scrollBy(0, 100000);
        TestBackend.await(() -> rows() == 12);
        assertEquals(false, b.recyclerView.isLoadMoreEnable());
    }

    @Test
    public void searchesByNameOrPhone() {
        b.etQuery.setText("面馆");
        // The search runs on the IME search action, not on a change to the text.
        b.etQuery.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.await(() -> rows() == 1);
        assertEquals("老街面馆", text(0, R.id.t_merchant_name));
    }

    @Test
    public void filtersByStatus() {
        b.btnFilter.performClick();
        // The drawer's grids are filled asynchronously, so the test waits for both adapters before
        // it animates the drawer.
        TestBackend.await(() -> b.gvReturn.getAdapter() != null && b.gvType.getAdapter() != null);
        for (int i = 0; i < 20; i++) { // the drawer slides in as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // computeScroll advances the drawer's slide; twenty 50 ms steps give it one simulated
            // second to finish opening.
            b.drawerLayout.computeScroll();
        }
        assertTrue(b.drawerLayout.isDrawerOpen(b.drawerContent));
        for (int i = 0; i < b.gvReturn.getChildCount(); i++) {
            TextView chip = b.gvReturn.getChildAt(i).findViewById(R.id.t_drawer_title);
            // The chip is found by its label, so a renamed label selects nothing and the wait for
            // two rows fails.
            if (chip.getText().toString().equals("审核驳回")) b.gvReturn.getChildAt(i).performClick();
        }
        b.btnConfirm.performClick();
        // The rejected-status filter leaves two rows, and the second of them shows the rejected
        // state.
        TestBackend.await(() -> rows() == 2);
        assertEquals("鑫源便利店", text(0, R.id.t_merchant_name));
        assertEquals("审核驳回", text(1, R.id.t_merchant_state));
    }

    @Test
    public void resubmitsRejectedMerchantAfterConfirmation() throws Exception {
        // Row 1 is a rejected merchant, so its right-hand action is labelled as a resubmission.
        assertEquals("复议提交", text(1, R.id.tv_right));
        row(1).findViewById(R.id.tv_right).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(MerchantManageFragmentTest.dialogTexts().contains("确认复议提交后将转人工审核"));
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();
        // The result dialog is recognised as any MaterialDialog other than the confirmation dialog
        // itself.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(MerchantManageFragmentTest.dialogTexts().contains("复议已提交，请等待人工审核"));
        // The backend's list of merchants waiting for audit must now include customer C0002.
        JsonElement waiting = get(backend, token, "customer?status=WAIT_AUDI").getAsJsonObject().get("content");
        assertTrue(waiting.toString().contains("\"customerNo\":\"C0002\""));
        // The row's state changes to under review once the list is refreshed.
        TestBackend.await(() -> text(1, R.id.t_merchant_state).equals("审核中"));
    }

    @Test
    public void rowActionsOpenDetailPages() {
        // On row 0 the right-hand action opens the transaction detail, with the merchant's
        // customerNo in its arguments.
        row(0).findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MerchantTransDetailFragment detail = (MerchantTransDetailFragment) activity.getTopFragment();
        assertEquals("82210000001", detail.requireArguments().getString("customerNo"));
        // Popping the detail and idling returns to the list, so row 0 is laid out again for the
        // next tap.
        detail.pop();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the row itself opens a web page; the expected URL reuses whatever posSn the
        // screen put into the arguments, so only the path and customerNo are fixed.
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment web = (WebFragment) activity.getTopFragment();
        assertEquals("商户详情", web.requireArguments().getString("key_web_title"));
        assertEquals(backend.server.getBaseUrl() + "merchant-detail?customerNo=C0001&posSn=" + web.requireArguments().getString("posSn"),
                TestBackend.loadedUrl(web));
    }

    /** What the backend holds now, asked as the app asks. */
    public static JsonElement get(TestBackend backend, String token, String path) throws Exception {
        // Builds a new OkHttpClient for each call, sends a synchronous GET to the server's base
        // URL plus path with a Bearer header, and parses the whole body as JSON.
        return JsonParser.parseString(new OkHttpClient().newCall(new Request.Builder().url(backend.server.getBaseUrl() + path)
                .header("Authorization", "Bearer " + token).build()).execute().body().string());
    }
}
