/*
 * Looks up nine views by id once in the constructor and keeps them in public final fields: two
 * LinearLayouts, a TextView, two ImageViews, a SmartRefreshLayout with a MaterialHeader, a
 * LoadMoreRecyclerView and a second RecyclerView. The base class gets zero observed fields, so
 * these views change only when other code sets them.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentIncomeWaitingBinding extends ViewDataBinding {
    public final LinearLayout timeButton;
    public final TextView tvTime;
    public final ImageView ivTime;
    public final LinearLayout filterButton;
    public final ImageView ivFilter;
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LoadMoreRecyclerView recyclerView;
    public final RecyclerView rvFilter;

    public FragmentIncomeWaitingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each lookup returns null if root's hierarchy holds no view with that id, and the final
        // field then keeps that null for the binding's lifetime.
        timeButton = root.findViewById(R.id.time_button);
        tvTime = root.findViewById(R.id.tv_time);
        ivTime = root.findViewById(R.id.iv_time);
        filterButton = root.findViewById(R.id.filter_button);
        ivFilter = root.findViewById(R.id.iv_filter);
        header = root.findViewById(R.id.header);
        // The cast and the typed field both check the type, so a view of another class under this
        // id throws ClassCastException here.
        swipeLayout = (SmartRefreshLayout) root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        rvFilter = root.findViewById(R.id.rv_filter);
    }
}
