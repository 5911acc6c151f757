/*
 * Keeps two TextViews from the layout, found by id once at construction. With zero observed
 * fields, nothing updates them except direct calls on these fields.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentLogoffDetailsBinding extends ViewDataBinding {
    public final TextView tvContent;
    public final TextView tvToLogout;

    public FragmentLogoffDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvContent = root.findViewById(R.id.tv_content);
        tvToLogout = root.findViewById(R.id.tv_to_logout);
    }
}
