/*
 * Finds two EditTexts and a Button by id once at construction. The two EditTexts share a type, so
 * only their ids keep them apart, and zero observed fields are tracked.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentLogoffSafeCheckBinding extends ViewDataBinding {
    public final EditText etPhone;
    public final EditText etPwd;
    public final Button btnApply;

    public FragmentLogoffSafeCheckBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        etPhone = root.findViewById(R.id.et_phone);
        etPwd = root.findViewById(R.id.et_pwd);
        btnApply = root.findViewById(R.id.btn_apply);
    }
}
