/*
 * Looks up a refresh header, a SmartRefreshLayout and five plain View fields under the root view
 * in the constructor, with no observed objects. Because those five fields are typed View, any
 * widget type in the layout satisfies them.
 */
package app.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentevia.klbb.R;

public class FragmentTabProxyBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final View flLayout;
    public final View rlProxyPost;
    public final View rlProxyManage;
    public final View rlProxyExpand;
    public final View rlBankSetting;

    public FragmentTabProxyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        // These ids are camelCase, unlike the snake_case ids above. Renaming a layout id to
        // snake_case would leave its field null.
        flLayout = root.findViewById(R.id.flLayout);
        rlProxyPost = root.findViewById(R.id.rlProxyPost);
        rlProxyManage = root.findViewById(R.id.rlProxyManage);
        rlProxyExpand = root.findViewById(R.id.rlProxyExpand);
        rlBankSetting = root.findViewById(R.id.rlBankSetting);
    }
}
