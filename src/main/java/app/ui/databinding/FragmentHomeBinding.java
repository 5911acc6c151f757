package app.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentevia.klbb.R;

public class FragmentHomeBinding extends ViewDataBinding {
    public final View arrowView;
    public final FrameLayout banner;
    public final View cvCommission;
    public final View cvReward;
    public final View cvTotal;
    public final MaterialHeader header;
    public final LinearLayout helpLayout;
    public final ImageView ivCreate;
    public final ImageView ivCreateNewIcon;
    public final ImageView ivCreateNewTopIcon;
    public final ImageView ivCredit;
    public final ImageView ivLeft;
    public final ImageView ivNotice;
    public final ImageView ivRightBottom;
    public final ImageView ivRightTop;
    public final LinearLayout llCreate;
    public final LinearLayout llCreateNew;
    public final LinearLayout llCreateNewTop;
    public final LinearLayout llExpand;
    public final LinearLayout llHeader;
    public final LinearLayout llHomeNotice;
    public final LinearLayout llReturnCash;
    public final LinearLayout llThird;
    public final LinearLayout llThirdOld;
    public final ViewFlipper marqueeView;
    public final NestedScrollView nsView;
    public final LinearLayout profitLayout;
    public final RecyclerView recyclerTop;
    public final SmartRefreshLayout swipeLayout;
    public final TextView tvActivity;
    public final TextView tvCreate;
    public final TextView tvCreateNew;
    public final TextView tvCreateNewTop;
    public final TextView tvWithdraw;
    public final TextView tvWithdrawNew;
    public final TextView tvWithdrawNewTop;
    public final View vDivider;

    public FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        arrowView = root.findViewById(R.id.arrow_view);
        banner = root.findViewById(R.id.banner);
        cvCommission = root.findViewById(R.id.cv_commission);
        cvReward = root.findViewById(R.id.cv_reward);
        cvTotal = root.findViewById(R.id.cv_total);
        header = root.findViewById(R.id.header);
        helpLayout = root.findViewById(R.id.helpLayout);
        ivCreate = root.findViewById(R.id.iv_create);
        ivCreateNewIcon = root.findViewById(R.id.iv_create_new_icon);
        ivCreateNewTopIcon = root.findViewById(R.id.iv_create_new_top_icon);
        ivCredit = root.findViewById(R.id.iv_credit);
        ivLeft = root.findViewById(R.id.iv_left);
        ivNotice = root.findViewById(R.id.ivNotice);
        ivRightBottom = root.findViewById(R.id.iv_right_bottom);
        ivRightTop = root.findViewById(R.id.iv_right_top);
        llCreate = root.findViewById(R.id.ll_create);
        llCreateNew = root.findViewById(R.id.ll_create_new);
        llCreateNewTop = root.findViewById(R.id.ll_create_new_top);
        llExpand = root.findViewById(R.id.ll_expand);
        llHeader = root.findViewById(R.id.ll_header);
        llHomeNotice = root.findViewById(R.id.llHomeNotice);
        llReturnCash = root.findViewById(R.id.ll_return_cash);
        llThird = root.findViewById(R.id.ll_third);
        llThirdOld = root.findViewById(R.id.ll_third_old);
        marqueeView = root.findViewById(R.id.marquee_view);
        nsView = root.findViewById(R.id.ns_view);
        profitLayout = root.findViewById(R.id.profitLayout);
        recyclerTop = root.findViewById(R.id.recycler_top);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        tvActivity = root.findViewById(R.id.tv_activity);
        tvCreate = root.findViewById(R.id.tv_create);
        tvCreateNew = root.findViewById(R.id.tv_create_new);
        tvCreateNewTop = root.findViewById(R.id.tv_create_new_top);
        tvWithdraw = root.findViewById(R.id.tv_withdraw);
        tvWithdrawNew = root.findViewById(R.id.tv_withdraw_new);
        tvWithdrawNewTop = root.findViewById(R.id.tv_withdraw_new_top);
        vDivider = root.findViewById(R.id.v_divider);
    }
}
