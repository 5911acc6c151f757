/*
 * Holds the views of a searchable, filterable list screen: a refresh header, a load-more list, a
 * search box, a filter icon and button, a DrawerLayout, a filter panel, four RecyclerViews of
 * options, and reset and confirm buttons. The constructor looks up each view once by id under root
 * and keeps it in a final field, passing 0 observed fields to the base class.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentTerminalQueryBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LoadMoreRecyclerView recyclerView;
    public final DrawerLayout drawer;
    public final LinearLayout filterPanel;
    public final EditText etQuery;
    public final ImageView ivFilter;
    public final LinearLayout btnFilter;
    public final TextView btnReset;
    public final TextView btnConfirm;
    public final RecyclerView gvType;
    public final RecyclerView gvStatus;
    public final RecyclerView gvActivities;
    public final RecyclerView gvRewardMode;

    public FragmentTerminalQueryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        drawer = root.findViewById(R.id.drawer);
        filterPanel = root.findViewById(R.id.filter_panel);
        etQuery = root.findViewById(R.id.et_query);
        ivFilter = root.findViewById(R.id.iv_filter);
        // These three ids are camel case while the rest are snake case, so the layout must match
        // exactly; btnFilter is a LinearLayout field, so that view must be a LinearLayout or the
        // assignment throws ClassCastException.
        btnFilter = root.findViewById(R.id.btnFilter);
        btnReset = root.findViewById(R.id.btnReset);
        btnConfirm = root.findViewById(R.id.btnConfirm);
        gvType = root.findViewById(R.id.gv_type);
        gvStatus = root.findViewById(R.id.gv_status);
        gvActivities = root.findViewById(R.id.gv_activities);
        gvRewardMode = root.findViewById(R.id.gv_reward_mode);
    }
}
