/*
 * Abstract binding whose four views are handed in already found, not looked up.
 * FragmentAllienceCostBindingImpl maps them from the layout and passes them in this constructor's
 * parameter order, not by index.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;

public abstract class FragmentAllienceCostBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final LoadMoreRecyclerView recyclerView;
    public final SmartRefreshLayout swipeLayout;
    public final TextView tvType;

    protected FragmentAllienceCostBinding(Object bindingComponent, View root, int localFieldCount, MaterialHeader header,
            LoadMoreRecyclerView recyclerView, SmartRefreshLayout swipeLayout, TextView tvType) {
        // localFieldCount goes straight to the base class; the subclass passes 1, one observed
        // model slot.
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        this.recyclerView = recyclerView;
        this.swipeLayout = swipeLayout;
        this.tvType = tvType;
    }
}
