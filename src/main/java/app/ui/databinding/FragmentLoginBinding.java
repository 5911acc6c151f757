/*
 * Finds seven form views by id once in the constructor: two EditTexts, a CheckBox, three TextViews
 * and a Button. No observed fields are registered, so input is read from these fields directly.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentLoginBinding extends ViewDataBinding {
    public final EditText etPhone;
    public final EditText etPwd;
    public final CheckBox cbAgreement;
    public final TextView tvAgreement;
    public final TextView tvPolicy;
    public final TextView tvForgotPwd;
    public final Button btnLogin;

    public FragmentLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Both EditTexts share a type, so only the id decides which field gets which view, and a
        // swapped id still compiles and runs.
        etPhone = root.findViewById(R.id.et_phone);
        etPwd = root.findViewById(R.id.et_pwd);
        cbAgreement = root.findViewById(R.id.cb_agreement);
        tvAgreement = root.findViewById(R.id.tv_agreement);
        tvPolicy = root.findViewById(R.id.tv_policy);
        tvForgotPwd = root.findViewById(R.id.tv_forgot_pwd);
        btnLogin = root.findViewById(R.id.btn_login);
    }
}
