/*
 * Drives the companies screen under Robolectric against a test backend. setUp logs in, starts the
 * screen on a host fragment, waits for the two rows the backend starts with, then clicks the
 * manage button, so each test begins after that click. Each test acts through the screen's dialogs
 * and checks two things: the list on screen, and the backend's own customerCompany/list reply,
 * which is fetched with the same login token through MerchantFragmentTest.get.
 */
package com.zentevia.klbb.ui.home.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import app.TestBackend;
import app.ui.databinding.FragmentCompaniesBinding;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.zentevia.klbb.R;
import com.zentevia.klbb.ui.home.merchant.MerchantFragmentTest;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user's companies: adding one, and deleting one after confirmation (no screen of the app opens this one yet). */
@RunWith(RobolectricTestRunner.class)
public class CompaniesFragmentTest {
    /**
     * A new backend is created in setUp for each test and stopped in tearDown.
     */
    private TestBackend backend;
    private String token;
    private CompaniesFragment screen;
    private FragmentCompaniesBinding b;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        // The token is kept so that list() can read the backend directly, outside the app.
        token = backend.login("13800000001");
        SupportFragment root = TestBackend.host();
        root.start(new CompaniesFragment());
        // Idling the main looper runs the pending fragment transaction, so the top fragment is the
        // new CompaniesFragment when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        screen = (CompaniesFragment) ((SupportActivity) root.requireActivity()).getTopFragment();
        // The binding is read after the idle, once the screen's view exists.
        b = screen.mBinding;
        TestBackend.await(() -> b.recyclerView.getAdapter().getItemCount() == 2);
        // The click comes only after both rows are loaded, so every test starts from the screen's
        // state after manage is pressed.
        screen.requireView().findViewById(R.id.manage_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the backend's company list as raw JSON text, so tests search it for a full company
     * name rather than parse it.
     */
    private String list() throws Exception {
        return MerchantFragmentTest.get(backend, token, "customerCompany/list").toString();
    }

    @Test
    public void addsCompany() throws Exception {
        // The add dialog takes a short name and a full name; the positive button submits both.
        b.addButton.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("晨光文具");
        ((EditText) dialog.findViewById(R.id.name_all)).setText("晨光文具用品有限公司");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        // Adding one company brings the list from two rows to three, with the new one at position
        // 2.
        TestBackend.await(() -> b.recyclerView.getAdapter().getItemCount() == 3);
        // The idle lets the RecyclerView lay out the new row, so
        // findViewHolderForAdapterPosition(2) does not return null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = b.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name_tv);
        // The row shows the short name after a label prefix, while the full name is checked in the
        // backend on the next line.
        assertEquals("公司简称:   晨光文具", name.getText().toString());
        assertTrue(list().contains("晨光文具用品有限公司"));
    }

    @Test
    public void deletesCompanyAfterConfirmation() throws Exception {
        // Row 0 is the company whose full name the confirmation dialog quotes.
        b.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_icon).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's texts are gathered by MerchantManageFragmentTest.dialogTexts, which walks
        // the latest dialog's views.
        assertTrue(com.zentevia.klbb.ui.home.merchant.MerchantManageFragmentTest.dialogTexts().contains("请确认是否删除【北京福满楼餐饮管理有限公司】"));
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        // Deleting one of the two companies leaves one row, and the backend list no longer names
        // it.
        TestBackend.await(() -> b.recyclerView.getAdapter().getItemCount() == 1);
        assertFalse(list().contains("北京福满楼餐饮管理有限公司"));
    }
}
