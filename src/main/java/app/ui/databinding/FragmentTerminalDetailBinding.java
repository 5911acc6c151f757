/*
 * Finds one ImageView and five TextViews under the root view by id in the constructor, with no
 * observed objects.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentTerminalDetailBinding extends ViewDataBinding {
    public final ImageView ivPos;
    public final TextView tvSn;
    public final TextView tvType;
    public final TextView tvStatus;
    public final TextView tvMerchant;
    public final TextView tvActivation;

    public FragmentTerminalDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // ivPos must be an ImageView and the other five views TextViews in the layout, or the
        // typed assignments throw ClassCastException.
        ivPos = root.findViewById(R.id.iv_pos);
        tvSn = root.findViewById(R.id.tv_sn);
        tvType = root.findViewById(R.id.tv_type);
        tvStatus = root.findViewById(R.id.tv_status);
        tvMerchant = root.findViewById(R.id.tv_merchant);
        tvActivation = root.findViewById(R.id.tv_activation);
    }
}
