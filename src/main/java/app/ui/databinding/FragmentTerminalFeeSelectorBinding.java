/*
 * Gathers the views of a list screen with a refresh header, a load-more list, a search box, a
 * filter icon and filter row, a select-all check box, a selected label, a TerminalView and a
 * confirm button. The constructor looks each view up by id once under root and keeps it in a final
 * field.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.TerminalView;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentTerminalFeeSelectorBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LoadMoreRecyclerView recyclerView;
    public final LinearLayout appBarLayout;
    public final TextView btnOk;
    public final CheckBox cbAll;
    public final EditText etQuery;
    public final ImageView ivFilter;
    public final TextView tvSelected;
    public final LinearLayout llFilter;
    public final TerminalView numView;

    public FragmentTerminalFeeSelectorBinding(DataBindingComponent bindingComponent, View root) {
        // Passing 0 gives the base class no slots for observed values, so this binding only offers
        // view access.
        super(bindingComponent, root, 0);
        // findViewById searches root and its descendants and returns null when the id is absent,
        // so any field here is null if the layout lacks that view; nothing checks for it.
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        appBarLayout = root.findViewById(R.id.app_bar_layout);
        btnOk = root.findViewById(R.id.btn_ok);
        cbAll = root.findViewById(R.id.cb_all);
        etQuery = root.findViewById(R.id.et_query);
        ivFilter = root.findViewById(R.id.iv_filter);
        tvSelected = root.findViewById(R.id.tv_selected);
        llFilter = root.findViewById(R.id.ll_filter);
        numView = root.findViewById(R.id.num_view);
    }
}
