/*
 * Looks up twelve views by id once in the constructor: a DrawerLayout, a LinearLayout, a
 * SmartRefreshLayout with its MaterialHeader, a LoadMoreRecyclerView, an EditText, two further
 * RecyclerViews, an ImageView, two TextViews and one field typed only as View. Zero observed
 * fields are registered, so the views change only through calls on these fields.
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

public class FragmentMerchantBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final LinearLayout drawerContent;
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LoadMoreRecyclerView recyclerView;
    public final EditText etQuery;
    /**
     * Typed as plain View, so any view class under this id is accepted, and code that needs a
     * subclass's methods must cast.
     */
    public final View btnFilter;
    public final ImageView ivFilter;
    /**
     * gvType and gvReturn are both RecyclerView, so only their ids keep them apart, and swapped
     * ids would still compile.
     */
    public final RecyclerView gvType;
    public final RecyclerView gvReturn;
    public final TextView btnConfirm;
    public final TextView btnReset;

    public FragmentMerchantBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        drawerContent = root.findViewById(R.id.drawer_content);
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        etQuery = root.findViewById(R.id.et_query);
        btnFilter = root.findViewById(R.id.btn_filter);
        ivFilter = root.findViewById(R.id.iv_filter);
        gvType = root.findViewById(R.id.gv_type);
        gvReturn = root.findViewById(R.id.gv_return);
        btnConfirm = root.findViewById(R.id.btn_confirm);
        btnReset = root.findViewById(R.id.btn_reset);
    }
}
