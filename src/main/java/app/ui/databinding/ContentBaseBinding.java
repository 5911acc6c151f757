package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBaseBinding extends ViewDataBinding {
    // fields
    @NonNull
    public final com.zentevia.cardview.CardView cardView;
    @NonNull
    public final com.scwang.smartrefresh.header.MaterialHeader refreshHeader;
    @NonNull
    public final View topDivider;
    @NonNull
    public final android.widget.ImageView iconLeft;
    @NonNull
    public final android.widget.ImageView iconRight;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final android.widget.LinearLayout panelTop;
    @NonNull
    public final android.widget.LinearLayout panelMiddle;
    @NonNull
    public final android.widget.LinearLayout panelBottom;
    @NonNull
    public final com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView listView;
    @NonNull
    public final androidx.cardview.widget.CardView secondaryCard;
    @NonNull
    public final android.widget.Switch switchEnabled;
    @NonNull
    public final android.widget.Switch switchNotify;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final com.flyco.tablayout.CommonTabLayout tabLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView summaryText;
    @NonNull
    public final android.widget.TextView labelOne;
    @NonNull
    public final android.widget.TextView labelTwo;
    @NonNull
    public final android.widget.TextView labelThree;
    @NonNull
    public final android.widget.TextView labelFour;
    @NonNull
    public final android.widget.TextView labelFive;
    @NonNull
    public final android.widget.TextView labelSix;
    @NonNull
    public final android.widget.TextView labelSeven;
    @NonNull
    public final View spacer;
    @NonNull
    public final View footerDivider;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Subclasses must pass arguments in this parameter order, which differs from the field order:
     * viewPager comes before footerDivider here, while the fields list footerDivider first. Views
     * with the same declared type, such as the many TextViews and plain Views, are told apart only
     * by position. A shifted argument therefore still compiles but binds the wrong view.
     */
    public ContentBaseBinding(@Nullable Object _bindingComponent, @Nullable View _root,
            int _localFieldCount,
                     @NonNull com.zentevia.cardview.CardView cardView
            , @NonNull com.scwang.smartrefresh.header.MaterialHeader refreshHeader
            , @NonNull View topDivider
            , @NonNull android.widget.ImageView iconLeft
            , @NonNull android.widget.ImageView iconRight
            , @NonNull View bottomDivider
            , @NonNull android.widget.LinearLayout panelTop
            , @NonNull android.widget.LinearLayout panelMiddle
            , @NonNull android.widget.LinearLayout panelBottom
            , @NonNull androidx.core.widget.NestedScrollView scrollView
            , @NonNull com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView listView
            , @NonNull androidx.cardview.widget.CardView secondaryCard
            , @NonNull android.widget.Switch switchEnabled
            , @NonNull android.widget.Switch switchNotify
            , @NonNull com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
            , @NonNull com.flyco.tablayout.CommonTabLayout tabLayout
            , @NonNull android.widget.TextView titleText
            , @NonNull android.widget.TextView subtitleText
            , @NonNull android.widget.TextView summaryText
            , @NonNull android.widget.TextView labelOne
            , @NonNull android.widget.TextView labelTwo
            , @NonNull android.widget.TextView labelThree
            , @NonNull android.widget.TextView labelFour
            , @NonNull android.widget.TextView labelFive
            , @NonNull android.widget.TextView labelSix
            , @NonNull android.widget.TextView labelSeven
            , @NonNull View spacer
            , @NonNull androidx.viewpager.widget.ViewPager viewPager
            , @NonNull View footerDivider
            ) {
        // _localFieldCount sets how many observed slots a subclass can register.
        // MainContentBinding passes 1, and must be set before the fields below are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.refreshHeader = refreshHeader;
        this.topDivider = topDivider;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.bottomDivider = bottomDivider;
        this.panelTop = panelTop;
        this.panelMiddle = panelMiddle;
        this.panelBottom = panelBottom;
        this.listView = listView;
        this.secondaryCard = secondaryCard;
        this.switchEnabled = switchEnabled;
        this.switchNotify = switchNotify;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.summaryText = summaryText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.spacer = spacer;
        this.footerDivider = footerDivider;
        this.viewPager = viewPager;
    }
}
