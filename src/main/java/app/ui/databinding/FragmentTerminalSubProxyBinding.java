/*
 * Holds the three views of a pull-to-refresh list screen, each looked up once by id under root in
 * the constructor and kept in a final field.
 */
package app.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentevia.klbb.R;

public class FragmentTerminalSubProxyBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    /**
     * Typed as a plain RecyclerView rather than LoadMoreRecyclerView, so only RecyclerView methods
     * are reachable through it without a cast.
     */
    public final RecyclerView recyclerView;

    public FragmentTerminalSubProxyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
