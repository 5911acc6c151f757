/*
 * Binding for the welcome layout that looks up its one LinearLayout by id when built; the field is
 * null where the layout lacks that id.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentWelcomeBinding extends ViewDataBinding {
    public final LinearLayout llWelcome;

    public FragmentWelcomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        llWelcome = root.findViewById(R.id.ll_welcome);
    }
}
