/*
 * Holds a refresh header, a refresh layout, an add button and a text view of one layout, each
 * found once by id from the root.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentevia.klbb.R;

public class FragmentBankBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final Button addButton;
    public final TextView tvCard;

    public FragmentBankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        // Only this lookup casts explicitly. The others cast implicitly on assignment, so any
        // mismatched view type fails during construction.
        swipeLayout = (SmartRefreshLayout) root.findViewById(R.id.swipe_layout);
        addButton = root.findViewById(R.id.add_button);
        tvCard = root.findViewById(R.id.tv_card);
    }
}
