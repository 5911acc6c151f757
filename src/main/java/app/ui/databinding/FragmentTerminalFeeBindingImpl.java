/*
 * Maps an eleven-view drawer layout onto its base binding and records in mDirtyFlags whether a
 * rebind is due. ViewDataBinding.mapBindings fills eleven slots; slots 2 to 10 go to the base
 * constructor and slots 0 and 1 stay here as fields. After construction, invalidateAll marks the
 * whole binding stale. onFieldChange hands slot-0 changes to onChangeModel, and executeBindings
 * resets the flags, each under the lock on this.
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
 * Binds the sidebar drawer layout to a TerminalFeeDrawerState. It passes three RecyclerView
 * arguments where FragmentTerminalTransferbackBindingImpl passes two.
 */
public class FragmentTerminalFeeBindingImpl extends FragmentTerminalFeeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.drawer_layout, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.v_pager, 4);
        sViewsWithIds.put(R.id.ll_right, 5);
        sViewsWithIds.put(R.id.gv_type, 6);
        sViewsWithIds.put(R.id.gv_activities, 7);
        sViewsWithIds.put(R.id.gv_reward_mode, 8);
        sViewsWithIds.put(R.id.tv_reset, 9);
        sViewsWithIds.put(R.id.tv_ok, 10);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView1;
    // bit 0: model changed, bit 1: everything invalidated
    public long mDirtyFlags = -1L;

    public FragmentTerminalFeeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, because the top index, 10 for tv_ok, must fit.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public FragmentTerminalFeeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base constructor, not the indices: the three RecyclerView slots go in
        // as 7, 8, 6. Since they share a type, a mixed-up index still compiles but binds the wrong
        // list.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.flyco.tablayout.CommonTabLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Last, so fields and the root tag are in place before the first rebind is scheduled.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with bit 1, so the starting -1L and any bit 0 are gone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 40 is the only one taken; a non-null value of the wrong type throws
        // ClassCastException, and null is passed through.
        if (40 == variableId) {
            setModel((app.state.TerminalFeeDrawerState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable app.state.TerminalFeeDrawerState Model) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((app.state.TerminalFeeDrawerState) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeModel(app.state.TerminalFeeDrawerState ModelObj, int fieldId) {
        // Field id 0 sets bit 0 and reports true; other ids report false and change nothing.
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
            // Back to 0, so no rebind is pending until the next invalidation or model change.
            mDirtyFlags = 0;
        }
    }
}
