/*
 * Holds a refresh header and layout, a load-more list, a bottom LinearLayout and two text views of
 * one layout, each found once by id from the root when the binding is built.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentCompaniesBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LoadMoreRecyclerView recyclerView;
    public final LinearLayout llBottom;
    public final TextView addButton;
    public final TextView cancelButton;

    public FragmentCompaniesBinding(DataBindingComponent bindingComponent, View root) {
        // There are zero observable fields, so nothing here updates these views; callers change
        // them directly.
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        // Field types are inferred for findViewById, so a view of another type throws
        // ClassCastException at this assignment.
        swipeLayout = root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        llBottom = root.findViewById(R.id.ll_bottom);
        addButton = root.findViewById(R.id.add_button);
        cancelButton = root.findViewById(R.id.cancel_button);
    }
}
