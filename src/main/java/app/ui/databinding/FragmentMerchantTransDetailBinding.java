/*
 * Looks up a MaterialHeader, a SmartRefreshLayout, a LoadMoreRecyclerView and two TextViews by id
 * once in the constructor. Zero observed fields are registered, so all changes go through these
 * fields.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentMerchantTransDetailBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LoadMoreRecyclerView recyclerView;
    public final TextView tvCustomerName;
    public final TextView tvCustomerNo;

    public FragmentMerchantTransDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        // tvCustomerName and tvCustomerNo share the TextView type, so a swapped id would still
        // compile and fill the wrong field.
        tvCustomerName = root.findViewById(R.id.tv_customer_name);
        tvCustomerNo = root.findViewById(R.id.tv_customer_no);
    }
}
