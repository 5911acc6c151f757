/*
 * Holds three EditText inputs, a text view and a button of one layout, each found once by id from
 * the root when the binding is built.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentForgotBinding extends ViewDataBinding {
    public final EditText etPhone;
    public final EditText etCode;
    public final TextView tvSendCode;
    public final EditText etPwd;
    public final Button btnSubmit;

    public FragmentForgotBinding(DataBindingComponent bindingComponent, View root) {
        // No observable fields are tracked, and an id missing from the layout leaves that field
        // null.
        super(bindingComponent, root, 0);
        etPhone = root.findViewById(R.id.et_phone);
        etCode = root.findViewById(R.id.et_code);
        tvSendCode = root.findViewById(R.id.tv_send_code);
        etPwd = root.findViewById(R.id.et_pwd);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}
