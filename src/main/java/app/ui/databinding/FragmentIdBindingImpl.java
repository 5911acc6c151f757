/*
 * Attaches a ten-view form layout to its base binding and tracks in mDirtyFlags whether a rebind
 * is pending. ViewDataBinding.mapBindings fills a ten-slot array; the base constructor takes slots
 * 2 to 9 and this class keeps slots 0 and 1. invalidateAll marks everything stale at the end of
 * construction. onFieldChange routes a slot-0 change into onChangeModel, and executeBindings
 * clears the flags, all under the lock on this.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

/**
 * Binds the search layout to an IdState. The root and first inner layout are kept as
 * fields, and the rest reach the base class.
 */
public class FragmentIdBindingImpl extends FragmentIdBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.ns_view, 2);
        sViewsWithIds.put(R.id.tv_id_front, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.tv_id_back, 5);
        sViewsWithIds.put(R.id.iv_front, 6);
        sViewsWithIds.put(R.id.et_name, 7);
        sViewsWithIds.put(R.id.et_id_no, 8);
        sViewsWithIds.put(R.id.tv_next, 9);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView1;
    // bit 0: model changed, bit 1: everything invalidated
    public long mDirtyFlags = -1L;

    public FragmentIdBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 through 9, and tv_next holds the top index, so a new view
        // numbered 10 or more needs this raised.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public FragmentIdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, so bindings[8] comes before
        // bindings[7]. The two ClearEditText slots share a type, so swapping them still compiles
        // but binds the wrong field.
        super(bindingComponent, root, 1
            , (com.velrorio.base.customview.ClearEditText) bindings[8]
            , (com.velrorio.base.customview.ClearEditText) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Kept after setRootTag so the binding is attached to root before the first rebind is
        // requested.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Flags are set first, inside the lock, so the scheduled pass already sees bit 1.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted; a non-null value of another type throws
        // ClassCastException at the cast, while null passes it.
        if (13 == variableId) {
            setModel((app.state.IdState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable app.state.IdState Model) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((app.state.IdState) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeModel(app.state.IdState ModelObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Zeroing the flags ends the pending state that invalidateAll or onChangeModel
            // started.
            mDirtyFlags = 0;
        }
    }
}
