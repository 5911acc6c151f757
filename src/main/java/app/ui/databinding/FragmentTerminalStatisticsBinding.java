/*
 * Holds the views of a statistics screen: a refresh header, a load-more list, a PieView and three
 * TerminalView counts. The constructor finds each by id once under root and stores it in a final
 * field, registering no observed values.
 */
package app.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.PieView;
import com.velrorio.base.customview.TerminalView;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentTerminalStatisticsBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LoadMoreRecyclerView recyclerView;
    public final PieView pieView;
    /**
     * The three count fields share the TerminalView type, so only their ids total_terminal_num,
     * deposit_total_num and dq_deposit_total_num tell them apart.
     */
    public final TerminalView totalTerminalNum;
    public final TerminalView depositTotalNum;
    public final TerminalView dqDepositTotalNum;

    public FragmentTerminalStatisticsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        pieView = root.findViewById(R.id.pie_view);
        totalTerminalNum = root.findViewById(R.id.total_terminal_num);
        depositTotalNum = root.findViewById(R.id.deposit_total_num);
        dqDepositTotalNum = root.findViewById(R.id.dq_deposit_total_num);
    }
}
