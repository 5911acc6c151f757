/*
 * Holds a FrameLayout and a RadioGroup of one layout, found once by id. No observable fields are
 * tracked, so the binding never rebinds on its own.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentDsMainBinding extends ViewDataBinding {
    public final FrameLayout contentView;
    public final RadioGroup radioTab;

    public FragmentDsMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        contentView = root.findViewById(R.id.contentView);
        radioTab = root.findViewById(R.id.radio_tab);
    }
}
