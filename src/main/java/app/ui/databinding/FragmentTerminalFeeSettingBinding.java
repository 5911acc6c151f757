/*
 * Collects the views of a settings screen: a refresh header and load-more list, a serial-number
 * row, two pickers each made of a container, an inner row, a label, an arrow icon and a
 * RecyclerView, a Switch, and a bottom area. The constructor resolves every view by id once under
 * root and stores it in a final field, and callers then read these fields directly.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView;
import com.zentevia.klbb.R;

public class FragmentTerminalFeeSettingBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LoadMoreRecyclerView recyclerView;
    /**
     * Several fields are named differently from their ids: topArea is ll_top, activityArea is
     * ll_activity, rewardArea is ll_reward, switchArea is ll_root and bottomArea is tv_ok, so
     * search by id when changing the layout.
     */
    public final LinearLayout topArea;
    public final ImageView ivSn;
    public final TextView tvSn;
    public final LinearLayout activityArea;
    public final LinearLayout llSelectorActivity;
    public final LinearLayout slLayout;
    public final LinearLayout llSelectorActivityInner;
    public final TextView tvSelectorActivity;
    public final ImageView vDown;
    public final RecyclerView rvSelectorActivity;
    public final LinearLayout rewardArea;
    public final LinearLayout rewardCard;
    public final LinearLayout llSelectorReward;
    public final LinearLayout llSelectorRewardInner;
    public final TextView tvSelectorReward;
    public final ImageView vDownReward;
    public final RecyclerView rvSelectorReward;
    public final LinearLayout switchArea;
    public final LinearLayout llSwitch;
    public final Switch swFee;
    public final LinearLayout bottomArea;
    public final TextView tvChange;

    public FragmentTerminalFeeSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        topArea = root.findViewById(R.id.ll_top);
        ivSn = root.findViewById(R.id.iv_sn);
        tvSn = root.findViewById(R.id.tv_sn);
        activityArea = root.findViewById(R.id.ll_activity);
        // The activity and reward pickers mirror each other field for field, and their ids mix
        // snake case and camel case (ll_selector_activity beside llSelectorActivityInner), so the
        // layout must use these exact spellings.
        llSelectorActivity = root.findViewById(R.id.ll_selector_activity);
        slLayout = root.findViewById(R.id.sl_layout);
        llSelectorActivityInner = root.findViewById(R.id.llSelectorActivityInner);
        tvSelectorActivity = root.findViewById(R.id.tv_selector_activity);
        vDown = root.findViewById(R.id.vDown);
        rvSelectorActivity = root.findViewById(R.id.rv_selector_activity);
        rewardArea = root.findViewById(R.id.ll_reward);
        rewardCard = root.findViewById(R.id.reward_card);
        llSelectorReward = root.findViewById(R.id.ll_selector_reward);
        llSelectorRewardInner = root.findViewById(R.id.llSelectorRewardInner);
        tvSelectorReward = root.findViewById(R.id.tv_selector_reward);
        vDownReward = root.findViewById(R.id.v_down_reward);
        rvSelectorReward = root.findViewById(R.id.rv_selector_reward);
        switchArea = root.findViewById(R.id.ll_root);
        llSwitch = root.findViewById(R.id.ll_switch);
        swFee = root.findViewById(R.id.sw_fee);
        // The view with id tv_ok is assigned to a LinearLayout field, so it must be a LinearLayout
        // or the generic findViewById cast throws ClassCastException here.
        bottomArea = root.findViewById(R.id.tv_ok);
        tvChange = root.findViewById(R.id.tvChange);
    }
}
