/*
 * Abstract base that stores thirty views, handed in by a subclass, in public final fields, and
 * does no lookup or binding of its own. The constructor passes the binding component, the root
 * view and the observed-slot count to ViewDataBinding, then assigns each field from its same-named
 * parameter. Because every field is final and set only there, the views cannot be replaced after
 * construction.
 */
package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Being abstract, it is only built through a subclass, which must locate all thirty views and call
 * the constructor below, and nothing here reads the layout.
 */
public abstract class FragmentProxyExpandOuterBinding extends ViewDataBinding {
    // fields
    @NonNull
    public final com.velrorio.base.customview.CardView cdLayout;
    @NonNull
    public final com.scwang.smart.refresh.header.MaterialHeader header;
    @NonNull
    public final View headerDivider;
    @NonNull
    public final android.widget.ImageView iv;
    @NonNull
    public final android.widget.ImageView ivQrCode;
    /**
     * llBottom, headerDivider, vEmpty and vSw are typed as plain View, so any view class is
     * accepted for them, and code that needs more must cast.
     */
    @NonNull
    public final View llBottom;
    @NonNull
    public final android.widget.LinearLayout llCard;
    @NonNull
    public final android.widget.LinearLayout llOpenCard;
    @NonNull
    public final android.widget.LinearLayout llRole;
    @NonNull
    public final com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView recyclerView;
    /**
     * This CardView is the androidx class, while cdLayout uses a different CardView from another
     * package, and the fully qualified names let both types sit in one class without an import
     * clash.
     */
    @NonNull
    public final androidx.cardview.widget.CardView swCard;
    @NonNull
    public final android.widget.Switch swDay;
    @NonNull
    public final android.widget.Switch swIncome;
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout swipeLayout;
    @NonNull
    public final com.flyco.tablayout.CommonTabLayout tabLayout;
    @NonNull
    public final android.widget.TextView tvBk;
    @NonNull
    public final android.widget.TextView tvBusiness;
    @NonNull
    public final android.widget.TextView tvDay;
    @NonNull
    public final android.widget.TextView tvExplain;
    @NonNull
    public final android.widget.TextView tvIncome;
    @NonNull
    public final android.widget.TextView tvInvite;
    @NonNull
    public final android.widget.TextView tvQr;
    @NonNull
    public final android.widget.TextView tvSd;
    @NonNull
    public final android.widget.TextView tvSwDay;
    @NonNull
    public final android.widget.TextView tvSwIncome;
    @NonNull
    public final View vEmpty;
    @NonNull
    public final View vSw;
    @NonNull
    public final androidx.viewpager.widget.ViewPager vPager;
    /**
     * ivEdit and ivTip come last in both the fields and the parameter list, so a view added here
     * must be placed consistently in both lists and in every subclass call.
     */
    @NonNull
    public final android.widget.ImageView ivEdit;
    @NonNull
    public final android.widget.ImageView ivTip;

    /**
     * Subclasses must pass arguments in this parameter order, which differs from the field order:
     * vPager comes before vSw here, while the fields list vSw first. Views
     * with the same declared type, such as the many TextViews and plain Views, are told apart only
     * by position. A shifted argument therefore still compiles but binds the wrong view.
     */
    public FragmentProxyExpandOuterBinding(@Nullable Object _bindingComponent, @Nullable View _root,
            int _localFieldCount,
                     @NonNull com.velrorio.base.customview.CardView cdLayout
            , @NonNull com.scwang.smart.refresh.header.MaterialHeader header
            , @NonNull View headerDivider
            , @NonNull android.widget.ImageView iv
            , @NonNull android.widget.ImageView ivQrCode
            , @NonNull View llBottom
            , @NonNull android.widget.LinearLayout llCard
            , @NonNull android.widget.LinearLayout llOpenCard
            , @NonNull android.widget.LinearLayout llRole
            , @NonNull androidx.core.widget.NestedScrollView nsView
            , @NonNull com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView recyclerView
            , @NonNull androidx.cardview.widget.CardView swCard
            , @NonNull android.widget.Switch swDay
            , @NonNull android.widget.Switch swIncome
            , @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout swipeLayout
            , @NonNull com.flyco.tablayout.CommonTabLayout tabLayout
            , @NonNull android.widget.TextView tvBk
            , @NonNull android.widget.TextView tvBusiness
            , @NonNull android.widget.TextView tvDay
            , @NonNull android.widget.TextView tvExplain
            , @NonNull android.widget.TextView tvIncome
            , @NonNull android.widget.TextView tvInvite
            , @NonNull android.widget.TextView tvQr
            , @NonNull android.widget.TextView tvSd
            , @NonNull android.widget.TextView tvSwDay
            , @NonNull android.widget.TextView tvSwIncome
            , @NonNull View vEmpty
            , @NonNull androidx.viewpager.widget.ViewPager vPager
            , @NonNull View vSw
            , @NonNull android.widget.ImageView ivEdit
            , @NonNull android.widget.ImageView ivTip
            ) {
        // _localFieldCount sets how many observed slots a subclass can register.
        // FragmentProxyExpandOuterBindingImpl passes 1, and must be set before the fields below are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // The assignments only copy references, and their order has no effect, since each field
        // reads its parameter by name.
        this.cdLayout = cdLayout;
        this.header = header;
        this.headerDivider = headerDivider;
        this.iv = iv;
        this.ivQrCode = ivQrCode;
        this.llBottom = llBottom;
        this.llCard = llCard;
        this.llOpenCard = llOpenCard;
        this.llRole = llRole;
        this.recyclerView = recyclerView;
        this.swCard = swCard;
        this.swDay = swDay;
        this.swIncome = swIncome;
        this.swipeLayout = swipeLayout;
        this.tabLayout = tabLayout;
        this.tvBk = tvBk;
        this.tvBusiness = tvBusiness;
        this.tvDay = tvDay;
        this.tvExplain = tvExplain;
        this.tvIncome = tvIncome;
        this.tvInvite = tvInvite;
        this.tvQr = tvQr;
        this.tvSd = tvSd;
        this.tvSwDay = tvSwDay;
        this.tvSwIncome = tvSwIncome;
        this.vEmpty = vEmpty;
        this.vSw = vSw;
        this.vPager = vPager;
        this.ivEdit = ivEdit;
        this.ivTip = ivTip;
    }
}
