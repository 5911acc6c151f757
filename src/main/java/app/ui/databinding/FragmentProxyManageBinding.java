/*
 * Looks up the views of a refreshable list screen with a query field and two parallel groups, each
 * made of a ShadowLayout, outer and inner LinearLayouts, a TextView, a plain View and a
 * RecyclerView. All sixteen fields are final and are set once in the constructor by searching
 * under the root view, so they never change after construction.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.ShadowLayout;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentProxyManageBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LoadMoreRecyclerView recyclerView;
    public final EditText etQuery;
    public final ShadowLayout slLayout;
    public final LinearLayout llSelectorStatus;
    public final LinearLayout llSelectorStatusInner;
    public final TextView tvSelectorStatus;
    public final View vStatusDown;
    public final RecyclerView rvSelectorStatus;
    public final ShadowLayout slRoleLayout;
    public final LinearLayout llSelectorRole;
    public final LinearLayout llSelectorRoleInner;
    public final TextView tvSelectorRole;
    public final View vRoleDown;
    public final RecyclerView rvSelectorRole;

    public FragmentProxyManageBinding(DataBindingComponent bindingComponent, View root) {
        // Passing 0 as the local field count means this binding watches no observable objects, and
        // every field below is a direct lookup.
        super(bindingComponent, root, 0);
        // findViewById searches root and its descendants and returns null when the id is absent
        // from the inflated layout, so any field here can be null. A view whose type differs from
        // the field's type throws ClassCastException at the assignment.
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        etQuery = root.findViewById(R.id.et_query);
        slLayout = root.findViewById(R.id.sl_layout);
        llSelectorStatus = root.findViewById(R.id.ll_selector_status);
        llSelectorStatusInner = root.findViewById(R.id.ll_selector_status_inner);
        tvSelectorStatus = root.findViewById(R.id.tv_selector_status);
        vStatusDown = root.findViewById(R.id.v_status_down);
        rvSelectorStatus = root.findViewById(R.id.rv_selector_status);
        slRoleLayout = root.findViewById(R.id.sl_role_layout);
        llSelectorRole = root.findViewById(R.id.ll_selector_role);
        llSelectorRoleInner = root.findViewById(R.id.ll_selector_role_inner);
        tvSelectorRole = root.findViewById(R.id.tv_selector_role);
        vRoleDown = root.findViewById(R.id.v_role_down);
        rvSelectorRole = root.findViewById(R.id.rv_selector_role);
    }
}
