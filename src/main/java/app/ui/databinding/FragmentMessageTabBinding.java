/*
 * Finds a FrameLayout, a SmartRefreshLayout, a MaterialHeader and a LoadMoreRecyclerView by id
 * once in the constructor. Zero observed fields are registered, so nothing rebinds automatically.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentMessageTabBinding extends ViewDataBinding {
    public final FrameLayout flLayout;
    public final SmartRefreshLayout swipeLayout;
    public final MaterialHeader header;
    public final LoadMoreRecyclerView recyclerView;

    public FragmentMessageTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each lookup returns null when root's hierarchy holds no view with that id, and the final
        // field keeps that null.
        flLayout = root.findViewById(R.id.fl_layout);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        header = root.findViewById(R.id.header);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
