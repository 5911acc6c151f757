/*
 * Holds the layout's one Button, found by id once at construction. The base class gets zero
 * observed fields, and the field is null if the id is absent.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentLogoffSuccessBinding extends ViewDataBinding {
    public final Button btnConfirm;

    public FragmentLogoffSuccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        btnConfirm = root.findViewById(R.id.btn_confirm);
    }
}
