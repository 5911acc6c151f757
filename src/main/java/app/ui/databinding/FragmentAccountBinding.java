/*
 * Keeps direct references to the views of one layout: a refresh header and layout, several
 * LinearLayout rows, four TerminalView widgets, a divider and a set of text views. Every field is
 * filled once in the constructor by findViewById on the given root and is never reassigned. The
 * binding tracks no observable fields, so callers set the views' content themselves.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrorio.base.customview.TerminalView;
import com.zentevia.klbb.R;

public class FragmentAccountBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LinearLayout llOpenCard;
    public final TextView tvSd;
    public final TextView tvBk;
    public final LinearLayout llBalance;
    public final TerminalView balanceView;
    public final LinearLayout llAvailable;
    public final TerminalView withdrawView;
    public final TerminalView freezeView;
    public final LinearLayout llWaiting;
    public final TerminalView debtView;
    public final View vDivider;
    public final TextView tvAll;
    public final TextView tvReady;
    public final TextView tvFreezing;
    public final TextView tvWaiting;
    public final TextView tmWithdraw;
    public final TextView tmCanWithdraw;
    public final TextView tmIncome;
    public final TextView tmIncomeMonth;
    public final TextView tmIncomeWaiting;

    public FragmentAccountBinding(DataBindingComponent bindingComponent, View root) {
        // The zero is the count of observable fields the base class watches; there are none, so
        // nothing rebinds on its own.
        super(bindingComponent, root, 0);
        // Each field's type must match the view with that id, because the generic findViewById
        // casts on assignment. A mismatch throws ClassCastException here, while a missing id just
        // yields null.
        header = root.findViewById(R.id.header);
        swipeLayout = (SmartRefreshLayout) root.findViewById(R.id.swipe_layout);
        llOpenCard = root.findViewById(R.id.ll_open_card);
        tvSd = root.findViewById(R.id.tv_sd);
        tvBk = root.findViewById(R.id.tv_bk);
        llBalance = root.findViewById(R.id.ll_balance);
        balanceView = root.findViewById(R.id.balance_view);
        llAvailable = root.findViewById(R.id.ll_available);
        withdrawView = root.findViewById(R.id.withdraw_view);
        freezeView = root.findViewById(R.id.freeze_view);
        llWaiting = root.findViewById(R.id.ll_waiting);
        debtView = root.findViewById(R.id.debt_view);
        vDivider = root.findViewById(R.id.v_divider);
        tvAll = root.findViewById(R.id.tv_all);
        tvReady = root.findViewById(R.id.tv_ready);
        tvFreezing = root.findViewById(R.id.tv_freezing);
        tvWaiting = root.findViewById(R.id.tv_waiting);
        // These five ids are camelCase, unlike the rest, and must match the layout exactly.
        tmWithdraw = root.findViewById(R.id.tmWithdraw);
        tmCanWithdraw = root.findViewById(R.id.tmCanWithdraw);
        tmIncome = root.findViewById(R.id.tmIncome);
        tmIncomeMonth = root.findViewById(R.id.tmIncomeMonth);
        tmIncomeWaiting = root.findViewById(R.id.tmIncomeWaiting);
    }
}
