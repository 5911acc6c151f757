/*
 * Exposes the views of a refreshable list screen: a MaterialHeader, a SmartRefreshLayout, a
 * LoadMoreRecyclerView, a query EditText, a status TextView with an arrow ImageView, and selector
 * views built from a RelativeLayout, a LinearLayout and a RecyclerView. All fields are found once
 * by id in the constructor, and no observable slots are used.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentRewardQueryBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LoadMoreRecyclerView recyclerView;
    public final LinearLayout rootLayout;
    public final EditText etQuery;
    public final LinearLayout llLayout;
    public final TextView tvStatus;
    public final ImageView ivArrow;
    public final RelativeLayout rlSelector;
    public final LinearLayout btnSelector;
    public final RecyclerView rvType;

    public FragmentRewardQueryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        // rootLayout is whatever view carries root_layout under root. It is root itself only if
        // root has that id.
        rootLayout = root.findViewById(R.id.root_layout);
        etQuery = root.findViewById(R.id.et_query);
        llLayout = root.findViewById(R.id.ll_layout);
        tvStatus = root.findViewById(R.id.tv_status);
        ivArrow = root.findViewById(R.id.iv_arrow);
        rlSelector = root.findViewById(R.id.rl_selector);
        // btnSelector is typed LinearLayout, so the btn_selector view must be a LinearLayout or a
        // subclass of one. A Button there would throw ClassCastException at this assignment.
        btnSelector = root.findViewById(R.id.btn_selector);
        rvType = root.findViewById(R.id.rv_type);
    }
}
