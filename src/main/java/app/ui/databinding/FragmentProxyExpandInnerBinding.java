/*
 * Holds the layout's one FrameLayout, located by id once at construction, and the base class
 * tracks zero observed fields.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentProxyExpandInnerBinding extends ViewDataBinding {
    public final FrameLayout flContainer;

    public FragmentProxyExpandInnerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        flContainer = root.findViewById(R.id.fl_container);
    }
}
