/*
 * Holds the layout's one TextView, found by id once at construction, with zero observed fields
 * registered, and the field is null if the id is absent.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentPersonalInfoBinding extends ViewDataBinding {
    public final TextView tvPhone;

    public FragmentPersonalInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvPhone = root.findViewById(R.id.tv_phone);
    }
}
