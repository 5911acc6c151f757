/*
 * Robolectric tests that log in user 13800000001, open the account screen over a host fragment and
 * follow its pending-adjustments row into IncomeWaitingFragment. open() waits for the filter list
 * and an idle refresh layout and checks the empty placeholder. It then picks June 2024 in the date
 * dialog, so every test starts on a ten-row month. Rows are read by binding a fresh view holder
 * for a position rather than from laid-out children, and waiting advances the main looper between
 * checks.
 */
package com.zentevia.klbb.ui.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.TestBackend;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zentevia.klbb.R;
import com.zentevia.klbb.ui.personal.AccountFragment;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Pending adjustments, opened from the account's 待调账明细 row: by month and type, paged; a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class IncomeWaitingFragmentTest {
    private TestBackend backend;
    private SupportFragment root;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        backend = new TestBackend();
        backend.login("13800000001");
        root = TestBackend.host();
        AccountFragment.Companion.start(root, null);
        // Half a second of looper time lets the fragment transaction and its first layout finish
        // before the row is looked up.
        settle();
        ((SupportFragment) top()).requireView().findViewById(R.id.tmIncomeWaiting).performClick();
        settle();
        assertTrue(top() instanceof IncomeWaitingFragment);
        list = view(R.id.recycler_view);
        SmartRefreshLayout swipe = view(R.id.swipe_layout);
        await(() -> ((RecyclerView) view(R.id.rv_filter)).getAdapter() != null && swipe.getState() == RefreshState.None);
        // Before a month is picked, the list holds only its placeholder, which has no title view,
        // so text() reads the row itself.
        assertEquals("暂无数据", text(row(list, 0), R.id.tv_item_title));
        view(R.id.time_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 5 is June, which gives the range checked below.
        picker.updateDate(2024, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // rows() leaves out the footer, so this is a page of ten records.
        await(() -> rows() == 10);
        assertEquals("2024-06-01--2024-06-30", ((TextView) view(R.id.tv_time)).getText().toString());
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void listsMonthByTypeWithMore() {
        assertEquals("交易分润补调", text(row(list, 0), R.id.tv_item_title));
        assertEquals("+12.50", text(row(list, 0), R.id.tv_item_income));
        assertEquals("-99.00", text(row(list, 1), R.id.tv_item_income));
        // Scrolling past the end loads the rest of the month: two more records.
        list.scrollBy(0, 5000);
        await(() -> rows() == 12);
        view(R.id.filter_button).performClick();
        RecyclerView filters = view(R.id.rv_filter);
        assertEquals("扣调", text(row(filters, 2), R.id.tv_item_title));
        // Filtering by 扣调 leaves three records, each a deduction with a minus sign.
        row(filters, 2).performClick();
        await(() -> rows() == 3);
        for (int i = 0; i < 3; i++) assertTrue(text(row(list, i), R.id.tv_item_income).startsWith("-"));
    }

    @Test
    public void rowOpensDetail() {
        // Row 1 is the -99.00 deduction, whose detail lists its type and the same amount.
        row(list, 1).performClick();
        settle();
        assertTrue(top() instanceof IncomeDetailFragment);
        RecyclerView detail = view(R.id.recycler_view);
        await(() -> detail.getAdapter().getItemCount() == 3);
        assertEquals("调账类型", text(row(detail, 0), R.id.tv_item_title));
        assertEquals("机具押金扣调", text(row(detail, 0), R.id.tv_item_income));
        assertEquals("-99.00", text(row(detail, 1), R.id.tv_item_income));
    }

    /** Rows of the income list, without its footer. */
    private int rows() {
        return list.getAdapter().getItemCount() - 1;
    }

    /** The row view at position, bound as the list binds it. */
    private static View row(RecyclerView list, int position) {
        // Binding a fresh holder reads positions that are off screen or not laid out yet.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of view id in row, or the row's own text when it is the footer. */
    private static String text(View row, int id) {
        View v = row.findViewById(id);
        return ((TextView) (v == null ? row : v)).getText().toString();
    }

    private Object top() {
        return ((SupportActivity) root.requireActivity()).getTopFragment();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        return (V) ((SupportFragment) top()).requireView().findViewById(id);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Each check first advances the main looper by half a second, so delayed posts run between
     * checks.
     */
    private static void await(BooleanSupplier done) {
        TestBackend.await(() -> {
            settle();
            return done.getAsBoolean();
        });
    }
}
