/*
 * Finds twenty-three views by id once in the constructor and, when given a UserProfileState, keeps
 * two of the TextViews in step with it. setVariable hands the state to showProfile, which
 * registers a property-change callback. On each change, the callback reads the state's user info
 * and personal detail and writes the agent number and phone text, using an empty string when
 * either object is null. Until the first change, the two views keep whatever text they already
 * had.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import app.state.UserProfileState;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.model.UserInfoBean;
import com.zentevia.klbb.R;
import com.zentevia.klbb.model.resp.PersonalDetailBean;

public class FragmentPersonalBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout refreshLayout;
    public final ImageView ivNotice;
    public final TextView itemMessage;
    public final TextView itemPersonal;
    public final TextView itemAccount;
    public final LinearLayout itemBank;
    public final TextView tvBankBind;
    public final TextView itemReset;
    public final TextView itemSafe;
    public final TextView itemFeedback;
    public final TextView itemCall;
    public final TextView itemData;
    public final Switch swPush;
    public final TextView tvCache;
    public final LinearLayout itemClear;
    public final LinearLayout itemUpgrade;
    public final TextView tvVersion;
    public final TextView itemAbout;
    public final LinearLayout llContainer;
    public final TextView tvAgentNo;
    public final TextView tvPhone;
    public final Button btnLogout;

    public FragmentPersonalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        // The cast repeats the check the typed field already makes, so a view of another class
        // under this id throws ClassCastException.
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_layout);
        ivNotice = root.findViewById(R.id.iv_notice);
        itemMessage = root.findViewById(R.id.item_message);
        itemPersonal = root.findViewById(R.id.item_personal);
        itemAccount = root.findViewById(R.id.item_account);
        itemBank = root.findViewById(R.id.item_bank);
        tvBankBind = root.findViewById(R.id.tv_bank_bind);
        itemReset = root.findViewById(R.id.item_reset);
        itemSafe = root.findViewById(R.id.item_safe);
        itemFeedback = root.findViewById(R.id.item_feedback);
        itemCall = root.findViewById(R.id.item_call);
        itemData = root.findViewById(R.id.item_data);
        swPush = root.findViewById(R.id.sw_push);
        tvCache = root.findViewById(R.id.tv_cache);
        itemClear = root.findViewById(R.id.item_clear);
        itemUpgrade = root.findViewById(R.id.item_upgrade);
        tvVersion = root.findViewById(R.id.tv_version);
        itemAbout = root.findViewById(R.id.item_about);
        llContainer = root.findViewById(R.id.ll_container);
        tvAgentNo = root.findViewById(R.id.tv_agent_no);
        tvPhone = root.findViewById(R.id.tv_phone);
        btnLogout = root.findViewById(R.id.btn_logout);
    }

    /**
     * variableId is ignored and true is always returned, so any id routes here. value must be a
     * non-null UserProfileState, since a null reaches addOnPropertyChangedCallback and any other
     * type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        showProfile((UserProfileState) value, tvAgentNo, tvPhone);
        return true;
    }

    /** Keeps the agent number and phone shown as the state's user info and personal detail change. */
    static void showProfile(UserProfileState state, TextView agentNo, TextView phone) {
        // Each call adds one more callback to the state, so handing the same state in twice makes
        // every change update the views twice.
        state.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any propertyId triggers a full refresh: both texts are recomputed from the
                // state's current values, whichever property changed.
                UserInfoBean user = state.getUserInfo();
                PersonalDetailBean detail = state.getPersonalDetail();
                agentNo.setText(user == null ? "" : user.agentNo);
                phone.setText(detail == null ? "" : detail.getPhoneNo());
            }
        });
    }
}
