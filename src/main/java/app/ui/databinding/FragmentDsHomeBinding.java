/*
 * Holds an image view, a refresh layout with its header and a RecyclerView of one layout, each
 * found once by id from the root.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentevia.klbb.R;

public class FragmentDsHomeBinding extends ViewDataBinding {
    public final ImageView ivNotice;
    public final SmartRefreshLayout swipeLayout;
    public final MaterialHeader header;
    public final RecyclerView recyclerTop;

    public FragmentDsHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // ivNotice uses a camelCase id while the others are snake_case. Each lookup needs the
        // exact layout id, or the field stays null.
        ivNotice = root.findViewById(R.id.ivNotice);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        header = root.findViewById(R.id.header);
        recyclerTop = root.findViewById(R.id.recycler_top);
    }
}
