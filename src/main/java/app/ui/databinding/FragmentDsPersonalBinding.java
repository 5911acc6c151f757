/*
 * Holds the views of one layout (a refresh header and layout, image and text views, a Switch and
 * several containers), each found once by id from the root. It also overrides setVariable: any
 * value given is cast to UserProfileState and passed, with the tvAgentNo and tvPhone views, to
 * FragmentPersonalBinding.showProfile.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.state.UserProfileState;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentevia.klbb.R;

public class FragmentDsPersonalBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final ImageView ivMessage;
    public final ImageView ivNotice;
    public final TextView tvBalance;
    public final TextView llAccount;
    public final TextView llPersonalInfo;
    public final LinearLayout llBank;
    public final TextView tvBankBind;
    public final TextView llReset;
    public final TextView llSafe;
    public final TextView llFeedback;
    public final TextView llCall;
    public final Switch swPush;
    public final TextView tvCache;
    public final LinearLayout llCache;
    public final LinearLayout llUpgrade;
    public final TextView tvVersion;
    public final TextView llAbout;
    public final LinearLayout llContainer;
    public final TextView tvAgentNo;
    public final TextView tvPhone;
    public final TextView llLogout;

    public FragmentDsPersonalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        swipeLayout = (SmartRefreshLayout) root.findViewById(R.id.swipe_layout);
        ivMessage = root.findViewById(R.id.iv_message);
        ivNotice = root.findViewById(R.id.iv_notice);
        tvBalance = root.findViewById(R.id.tv_balance);
        // Several fields read ids with another prefix: llAccount and llPersonalInfo read
        // rl_account and rl_personal_info, and llCall reads ll_phone.
        llAccount = root.findViewById(R.id.rl_account);
        llPersonalInfo = root.findViewById(R.id.rl_personal_info);
        llBank = root.findViewById(R.id.ll_bank);
        tvBankBind = root.findViewById(R.id.tv_bank_bind);
        llReset = root.findViewById(R.id.ll_reset);
        llSafe = root.findViewById(R.id.ll_safe);
        llFeedback = root.findViewById(R.id.ll_feedback);
        llCall = root.findViewById(R.id.ll_phone);
        // swPush is a plain android.widget.Switch, so a layout using a switch class outside that
        // hierarchy throws ClassCastException at this assignment.
        swPush = root.findViewById(R.id.sw_push);
        tvCache = root.findViewById(R.id.tv_cache);
        llCache = root.findViewById(R.id.ll_cache);
        llUpgrade = root.findViewById(R.id.ll_upgrade);
        tvVersion = root.findViewById(R.id.tv_version);
        llAbout = root.findViewById(R.id.ll_about);
        llContainer = root.findViewById(R.id.ll_container);
        tvAgentNo = root.findViewById(R.id.tv_agent_no);
        tvPhone = root.findViewById(R.id.tv_phone);
        llLogout = root.findViewById(R.id.ll_logout);
    }

    /**
     * The variableId is ignored and true is always returned, so every id counts as set. A value of
     * another type throws ClassCastException at the cast, while null passes the cast and reaches
     * showProfile as is.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        FragmentPersonalBinding.showProfile((UserProfileState) value, tvAgentNo, tvPhone);
        return true;
    }
}
