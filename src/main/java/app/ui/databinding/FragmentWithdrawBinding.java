/*
 * Binding for the withdrawal screen's layout: the constructor looks up each view by id once, and
 * screens then use the public fields. The views are a pull-to-refresh wrapper with its header, two
 * tabs, amount labels, the amount input with an all-amount button, the card line with a modify
 * button, and the withdraw button.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentevia.klbb.R;

public class FragmentWithdrawBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LinearLayout llOpenCard;
    public final TextView tabTpad;
    public final TextView tabCreditCard;
    public final TextView tvAvailable;
    public final TextView tvReward;
    public final TextView tvIncome;
    public final TextView tvActive;
    public final EditText etWithdraw;
    public final TextView btnAll;
    public final TextView tvCard;
    public final TextView btnBankModify;
    public final Button btnWithdraw;

    public FragmentWithdrawBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the binding base there are no observable fields to watch.
        super(bindingComponent, root, 0);
        // findViewById returns null when the layout has no view with that id, so any of these
        // fields can be null.
        header = root.findViewById(R.id.header);
        swipeLayout = (SmartRefreshLayout) root.findViewById(R.id.swipe_layout);
        llOpenCard = root.findViewById(R.id.ll_open_card);
        tabTpad = root.findViewById(R.id.tab_tpad);
        tabCreditCard = root.findViewById(R.id.tab_credit_card);
        tvAvailable = root.findViewById(R.id.tv_available);
        tvReward = root.findViewById(R.id.tv_reward);
        tvIncome = root.findViewById(R.id.tv_income);
        tvActive = root.findViewById(R.id.tv_active);
        etWithdraw = root.findViewById(R.id.et_withdraw);
        btnAll = root.findViewById(R.id.btnAll);
        tvCard = root.findViewById(R.id.tv_card);
        btnBankModify = root.findViewById(R.id.btnBankModify);
        btnWithdraw = root.findViewById(R.id.btnWithdraw);
    }
}
