/*
 * Abstract base that keeps eight views, passed in by a subclass, in public final fields. It looks
 * nothing up itself, so callers see exactly what the subclass supplied.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrorio.base.customview.ClearEditText;

public abstract class FragmentIdBinding extends ViewDataBinding {
    public final ClearEditText etIdNo;
    public final ClearEditText etName;
    public final ImageView ivBack;
    public final ImageView ivFront;
    public final NestedScrollView nsView;
    public final TextView tvIdBack;
    public final TextView tvIdFront;
    public final TextView tvNext;

    /**
     * Arguments bind by position only, so the three TextViews cannot be told apart by type, and
     * neither can the paired edit and image views. localFieldCount passes straight to the base
     * class.
     */
    protected FragmentIdBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ClearEditText etIdNo, ClearEditText etName, ImageView ivBack, ImageView ivFront, NestedScrollView nsView,
            TextView tvIdBack, TextView tvIdFront, TextView tvNext) {
        super(bindingComponent, root, localFieldCount);
        this.etIdNo = etIdNo;
        this.etName = etName;
        this.ivBack = ivBack;
        this.ivFront = ivFront;
        this.nsView = nsView;
        this.tvIdBack = tvIdBack;
        this.tvIdFront = tvIdFront;
        this.tvNext = tvNext;
    }
}
