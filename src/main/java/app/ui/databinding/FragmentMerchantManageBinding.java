/*
 * Finds three TextViews by id once in the constructor. They share a type, so only the ids decide
 * which field holds which view, and zero observed fields are registered.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentMerchantManageBinding extends ViewDataBinding {
    public final TextView tmAddMerchant;
    public final TextView tmModifyMerchant;
    public final TextView tmQueryMerchant;

    public FragmentMerchantManageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tmAddMerchant = root.findViewById(R.id.tmAddMerchant);
        tmModifyMerchant = root.findViewById(R.id.tmModifyMerchant);
        tmQueryMerchant = root.findViewById(R.id.tmQueryMerchant);
    }
}
