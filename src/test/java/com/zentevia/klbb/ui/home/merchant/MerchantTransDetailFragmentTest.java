/*
 * Starts the commission detail screen directly, with a customer name and number in its arguments,
 * and walks its list. It first shows two month rows, then one tapped month expanded with its day
 * rows, then that month collapsed again. text() reads the tvTime label of a row that is laid out.
 */
package com.zentevia.klbb.ui.home.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.TestBackend;
import app.ui.databinding.FragmentMerchantTransDetailBinding;
import com.zentevia.klbb.R;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A merchant's commissions by month, and a month opened to its days, as the merchant list opens it. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTransDetailFragmentTest {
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

    @Test
    public void monthsThenDaysOfOneMonth() {
        SupportFragment root = TestBackend.host();
        Bundle args = new Bundle();
        // These are the arguments the merchant list passes; the name appears in the header before
        // any data loads.
        args.putString("customerName", "福满楼餐厅");
        args.putString("customerNo", "82210000001");
        MerchantTransDetailFragment.Companion.start(root, args);
        shadowOf(Looper.getMainLooper()).idle();
        MerchantTransDetailFragment screen = (MerchantTransDetailFragment) ((SupportActivity) root.requireActivity()).getTopFragment();
        FragmentMerchantTransDetailBinding b = screen.mBinding;
        assertEquals("福满楼餐厅", b.tvCustomerName.getText().toString());
        // The backend's data gives two months, newest first.
        TestBackend.await(() -> b.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("2024年06月", text(b, 0));
        // Tapping June inserts its days under it: four rows means two day rows, so May moves from
        // position 1 to position 3.
        b.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestBackend.await(() -> b.recyclerView.getAdapter().getItemCount() == 4);
        // The idle lays out the inserted rows, so positions 1 and 3 have view holders.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("06月02日", text(b, 1));
        assertEquals("2024年05月", text(b, 3));
        // A second tap on the same month removes its days, which leaves the two month rows again.
        b.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, b.recyclerView.getAdapter().getItemCount());
    }

    private static String text(FragmentMerchantTransDetailBinding b, int row) {
        View v = b.recyclerView.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) v.findViewById(R.id.tvTime)).getText().toString();
    }
}
