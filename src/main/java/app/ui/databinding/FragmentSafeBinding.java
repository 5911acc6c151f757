/*
 * Holds one TextView found by the ll_logoff id, and observes nothing.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentSafeBinding extends ViewDataBinding {
    public final TextView llLogoff;

    public FragmentSafeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Although the name suggests a layout, the field is typed TextView, so the view must be
        // one.
        llLogoff = root.findViewById(R.id.ll_logoff);
    }
}
