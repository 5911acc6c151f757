/*
 * Holds a bank number input, two text views and a submit button of one layout, found once by id
 * from the root.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentBankModifyBinding extends ViewDataBinding {
    public final EditText etBankNo;
    public final TextView tvCity;
    public final TextView tvBank;
    public final Button submitButton;

    public FragmentBankModifyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        etBankNo = root.findViewById(R.id.et_bank_no);
        // tvCity, tvBank and submitButton use camelCase ids, unlike et_bank_no; each must match
        // the layout exactly.
        tvCity = root.findViewById(R.id.tvCity);
        tvBank = root.findViewById(R.id.tvBank);
        submitButton = root.findViewById(R.id.submitButton);
    }
}
