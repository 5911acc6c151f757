/*
 * Binds a six-view layout and keeps no view fields of its own, handing all six slots that
 * mapBindings fills to the base constructor. Its tagging step goes through the base-class field
 * rootLayout. invalidateAll sets bit 1 of mDirtyFlags, onChangeModel sets bit 0 for field id 0,
 * and executeBindings clears them, each under the lock on this.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

/**
 * Holds one observed slot for a TerminalAreaState. The bit flags in mDirtyFlags record what must
 * be rebound.
 */
public class FragmentTerminalFeeAreaBindingImpl extends FragmentTerminalFeeAreaBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.terminal_view, 1);
        sViewsWithIds.put(R.id.tv_prompt, 2);
        sViewsWithIds.put(R.id.et_start, 3);
        sViewsWithIds.put(R.id.et_end, 4);
        sViewsWithIds.put(R.id.tv_ok, 5);
    }
    // bit 0: model changed, bit 1: everything invalidated
    public long mDirtyFlags = -1L;

    public FragmentTerminalFeeAreaBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots fit indices 0 to 5; tv_ok holds the largest mapped index, 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentTerminalFeeAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 has no entry in sViewsWithIds, so mapBindings locates it by its marker tag.
        super(bindingComponent, root, 1
            , (com.velrorio.base.customview.ClearEditText) bindings[4]
            , (com.velrorio.base.customview.ClearEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.velrorio.base.customview.TerminalView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Runs after super, since rootLayout only holds a value once the base constructor has
        // stored it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 rather than OR-ing leaves bit 1 alone set, whatever was pending
                // before.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 39 is accepted; the cast fails with ClassCastException for a non-null value of
        // another type.
        if (39 == variableId) {
            setModel((app.state.TerminalAreaState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable app.state.TerminalAreaState Model) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((app.state.TerminalAreaState) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeModel(app.state.TerminalAreaState ModelObj, int fieldId) {
        // Only field id 0 marks bit 0 and returns true; other ids return false.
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
            // Clears every bit once the rebind pass runs.
            mDirtyFlags = 0;
        }
    }
}
