/*
 * Feeds a 33-view layout into FragmentProxyExpandOuterBinding and tracks in mDirtyFlags whether a
 * rebind is pending. mapBindings fills slots 3 to 32 from sViewsWithIds and slots 0 to 2 from
 * marker tags. The long constructor passes most slots to the base class and keeps slots 0 and 1.
 * Slot 2 also reaches the base class, so its tag is cleared through llCard. invalidateAll,
 * onChangeModel and executeBindings set and clear the flag bits under the lock on this.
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
 * Binds the main content layout to a ProxyExpandState through one observed slot. Most views reach
 * FragmentProxyExpandOuterBinding by position.
 */
public class FragmentProxyExpandOuterBindingImpl extends FragmentProxyExpandOuterBinding  {

    /**
     * No layouts are included, so mapBindings creates no nested bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Mapped indices start at 3 because slots 0 to 2 are tagged views with no entry here; each
        // index must be unique and below the array size passed to mapBindings.
        sViewsWithIds.put(R.id.ll_bottom, 3);
        sViewsWithIds.put(R.id.ll_role, 4);
        sViewsWithIds.put(R.id.tv_business, 5);
        sViewsWithIds.put(R.id.iv, 6);
        sViewsWithIds.put(R.id.tv_invite, 7);
        sViewsWithIds.put(R.id.iv_qr_code, 8);
        sViewsWithIds.put(R.id.tv_qr, 9);
        sViewsWithIds.put(R.id.ll_open_card, 10);
        sViewsWithIds.put(R.id.tv_sd, 11);
        sViewsWithIds.put(R.id.tv_bk, 12);
        sViewsWithIds.put(R.id.v_empty, 13);
        sViewsWithIds.put(R.id.cd_layout, 14);
        sViewsWithIds.put(R.id.tab_layout, 15);
        sViewsWithIds.put(R.id.header_divider, 16);
        sViewsWithIds.put(R.id.ns_view, 17);
        sViewsWithIds.put(R.id.v_pager, 18);
        sViewsWithIds.put(R.id.swipe_layout, 19);
        sViewsWithIds.put(R.id.header, 20);
        sViewsWithIds.put(R.id.sw_card, 21);
        sViewsWithIds.put(R.id.tv_income, 22);
        sViewsWithIds.put(R.id.sw_income, 23);
        sViewsWithIds.put(R.id.tv_sw_income, 24);
        sViewsWithIds.put(R.id.v_sw, 25);
        sViewsWithIds.put(R.id.tv_day, 26);
        sViewsWithIds.put(R.id.sw_day, 27);
        sViewsWithIds.put(R.id.tv_sw_day, 28);
        sViewsWithIds.put(R.id.tv_explain, 29);
        sViewsWithIds.put(R.id.recycler_view, 30);
        sViewsWithIds.put(R.id.iv_edit, 31);
        sViewsWithIds.put(R.id.iv_tip, 32);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView1;
    // bit 0: model changed, bit 1: everything invalidated
    public long mDirtyFlags = -1L;

    public FragmentProxyExpandOuterBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 33 slots cover indices 0 through 32. A new view past 32 needs this raised.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    public FragmentProxyExpandOuterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow FragmentProxyExpandOuterBinding's parameter order, not index order; for example,
        // bindings[14] fills cdLayout and bindings[20] fills header. Many TextView and View
        // arguments share types, so a shifted index still compiles but binds the wrong view.
        super(bindingComponent, root, 1
            , (com.velrorio.base.customview.CardView) bindings[14]
            , (com.scwang.smart.refresh.header.MaterialHeader) bindings[20]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            , (com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView) bindings[30]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (android.widget.Switch) bindings[27]
            , (android.widget.Switch) bindings[23]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[19]
            , (com.flyco.tablayout.CommonTabLayout) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[13]
            , (androidx.viewpager.widget.ViewPager) bindings[18]
            , (android.view.View) bindings[25]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[32]
            );
        // llCard comes from bindings[2] through the base class. Its marker tag is cleared here,
        // after super has stored it.
        this.llCard.setTag(null);
        // Slot 0 is the root RelativeLayout and slot 1 a LinearLayout; both are found by marker
        // tag and cleared the same way as llCard.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on root so it can be found again from the view.
        setRootTag(root);
        // Last step, so every field and tag is in place before the first rebind is scheduled.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole value: the -1L start value and any pending bit 0 both give
                // way to bit 1 alone.
                mDirtyFlags = 0x2L;
        }
        // Called after the lock is released, with bit 1 already set, so the scheduled pass finds
        // work pending.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending; on a fresh object that is bit 1 from the
            // constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 31 is handled; a non-null value that is not a ProxyExpandState throws
        // ClassCastException at the cast, and null passes it.
        if (31 == variableId) {
            setModel((app.state.ProxyExpandState) variable);
        }
        else {
            // An unknown id is reported back as false so the caller can tell it was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable app.state.ProxyExpandState Model) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable slot, matching the count of 1 given to the base
        // constructor; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((app.state.ProxyExpandState) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeModel(app.state.ProxyExpandState ModelObj, int fieldId) {
        // Field id 0 marks bit 0 and returns true; any other field id returns false and the flags
        // stay unchanged.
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
            // Zeroing both bits closes the pending state, so hasPendingBindings returns false
            // until new changes arrive.
            mDirtyFlags = 0;
        }
    }
}
