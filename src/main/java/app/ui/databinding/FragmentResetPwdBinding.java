/*
 * Holds three EditTexts and a submit Button, found by id under the root view when the binding is
 * built, with no observed objects.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentResetPwdBinding extends ViewDataBinding {
    public final EditText etOldPwd;
    public final EditText etNewPwd;
    public final EditText etConfirmPwd;
    public final Button btnSubmit;

    public FragmentResetPwdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A missing id leaves its field null for the life of the binding, because the fields are
        // final.
        etOldPwd = root.findViewById(R.id.et_old_pwd);
        etNewPwd = root.findViewById(R.id.et_new_pwd);
        etConfirmPwd = root.findViewById(R.id.et_confirm_pwd);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}
