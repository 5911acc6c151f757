/*
 * Holds a refresh header and layout, a query input, a tip text and a load-more list of one layout,
 * each found once by id from the root when the binding is built.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentBankBranchBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final EditText etQuery;
    public final TextView tvTip;
    public final LoadMoreRecyclerView recyclerView;

    public FragmentBankBranchBinding(DataBindingComponent bindingComponent, View root) {
        // With zero observed fields, the binding pushes nothing typed into etQuery anywhere;
        // callers read it directly.
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        // The explicit cast matches what assignment would do anyway; a wrong view type throws at
        // construction.
        swipeLayout = (SmartRefreshLayout) root.findViewById(R.id.swipe_layout);
        etQuery = root.findViewById(R.id.et_query);
        tvTip = root.findViewById(R.id.tv_tip);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
