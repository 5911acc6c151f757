/*
 * Holds three text views of a layout, each looked up once by id when the binding is built. No
 * observable fields are tracked (count 0), and an id absent from the layout leaves its field null.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentAboutUsBinding extends ViewDataBinding {
    public final TextView tvVersion;
    public final TextView tvAgreement;
    public final TextView tvPolicy;

    public FragmentAboutUsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvVersion = root.findViewById(R.id.tv_version);
        tvAgreement = root.findViewById(R.id.tv_agreement);
        tvPolicy = root.findViewById(R.id.tv_policy);
    }
}
