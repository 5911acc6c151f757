/*
 * Connects a ten-view drawer layout to its base binding, with mDirtyFlags showing whether a rebind
 * is pending. mapBindings fills ten slots: indices 2 to 9 come from the id table and go to the
 * base constructor, and indices 0 and 1 come from marker tags and stay as fields. invalidateAll
 * closes construction by marking everything stale. onChangeModel sets bit 0 when onFieldChange
 * reports slot 0, and executeBindings clears the bits.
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
 * Binds the drawer layout to a TerminalTransferbackDrawerState. Besides the base-class views, it keeps the root
 * and the first inner layout as fields.
 */
public class FragmentTerminalTransferbackBindingImpl extends FragmentTerminalTransferbackBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Indices must stay unique and below the slot count passed to mapBindings; tv_ok at 9 is
        // the highest.
        sViewsWithIds.put(R.id.drawer_layout, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.v_pager, 4);
        sViewsWithIds.put(R.id.ll_right, 5);
        sViewsWithIds.put(R.id.gv_type, 6);
        sViewsWithIds.put(R.id.gv_activities, 7);
        sViewsWithIds.put(R.id.tv_reset, 8);
        sViewsWithIds.put(R.id.tv_ok, 9);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView1;
    // bit 0: model changed, bit 1: everything invalidated
    public long mDirtyFlags = -1L;

    public FragmentTerminalTransferbackBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots hold indices 0 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public FragmentTerminalTransferbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the base constructor's order: bindings[7] comes before bindings[6], and
        // the two TextView slots go in as 9 then 8. A swap between same-typed slots still
        // compiles.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.flyco.tablayout.CommonTabLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Placed after setRootTag and the field assignments, so the first scheduled rebind sees a
        // finished object.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, so bit 1 is the only bit left set.
                mDirtyFlags = 0x2L;
        }
        // Requested outside the lock, after the flag is written, so the pass finds it set.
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
        // Only id 48 is matched; a non-null value of another type fails the cast with
        // ClassCastException, while null gets through.
        if (48 == variableId) {
            setModel((app.state.TerminalTransferbackDrawerState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable app.state.TerminalTransferbackDrawerState Model) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the sole observable slot, per the count of 1 in the constructor; other
                // slots fall through to false.
                return onChangeModel((app.state.TerminalTransferbackDrawerState) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeModel(app.state.TerminalTransferbackDrawerState ModelObj, int fieldId) {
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
            // Clearing here is what ends the pending state begun by invalidateAll or
            // onChangeModel.
            mDirtyFlags = 0;
        }
    }
}
