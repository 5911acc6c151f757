/*
 * Holds an EditText and a Button of one layout, each found once by id from the root. The binding
 * tracks no observable fields, so the typed text goes nowhere unless callers read it directly.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentFeedbackBinding extends ViewDataBinding {
    public final EditText etContent;
    public final Button btnSubmit;

    public FragmentFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        etContent = root.findViewById(R.id.et_content);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}
