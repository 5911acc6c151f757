/*
 * Gathers the views of a form: a refresh header and layout, a root layout, a serial row, a title,
 * two parallel selector groups for time and amount, and a submit TextView. Each group has outer
 * and selector LinearLayouts, a button row, title and value TextViews, an arrow ImageView, a
 * container and a RecyclerView. Every field is found once by id in the constructor, and nothing is
 * observed.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zentevia.klbb.R;

public class FragmentTerminalEsimSettingBinding extends ViewDataBinding {
    public final MaterialHeader header;
    public final SmartRefreshLayout swipeLayout;
    public final LinearLayout rootLayout;
    public final LinearLayout serialRow;
    public final TextView titleText;
    public final LinearLayout llEsimTime;
    public final LinearLayout llSelectorEsimTime;
    public final LinearLayout timeSelectorButton;
    public final TextView timeTitle;
    public final TextView timeText;
    public final ImageView vDownEsimTime;
    public final LinearLayout timeContainer;
    public final RecyclerView timeList;
    public final LinearLayout llEsimAmount;
    public final LinearLayout llSelectorEsimAmount;
    public final LinearLayout amountSelectorButton;
    public final TextView amountTitle;
    public final TextView amountText;
    public final ImageView vDownEsimAmount;
    public final LinearLayout amountContainer;
    public final RecyclerView amountList;
    public final TextView submitButton;

    public FragmentTerminalEsimSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        swipeLayout = root.findViewById(R.id.swipe_layout);
        // rootLayout comes from the close id, not a root_layout id, so renaming close in the
        // layout leaves this field null.
        rootLayout = root.findViewById(R.id.close);
        serialRow = root.findViewById(R.id.serial_row);
        titleText = root.findViewById(R.id.title_text);
        llEsimTime = root.findViewById(R.id.ll_esim_time);
        llSelectorEsimTime = root.findViewById(R.id.ll_selector_esim_time);
        timeSelectorButton = root.findViewById(R.id.time_selector_button);
        timeTitle = root.findViewById(R.id.time_title);
        timeText = root.findViewById(R.id.time_text);
        // vDownEsimTime is read from time_arrow, so its name does not follow its id.
        vDownEsimTime = root.findViewById(R.id.time_arrow);
        timeContainer = root.findViewById(R.id.time_container);
        timeList = root.findViewById(R.id.time_list);
        llEsimAmount = root.findViewById(R.id.ll_esim_amount);
        llSelectorEsimAmount = root.findViewById(R.id.ll_selector_esim_amount);
        amountSelectorButton = root.findViewById(R.id.amount_selector_button);
        amountTitle = root.findViewById(R.id.amount_title);
        amountText = root.findViewById(R.id.amount_text);
        // The amount group follows the same pattern: vDownEsimAmount is read from amount_arrow.
        vDownEsimAmount = root.findViewById(R.id.amount_arrow);
        amountContainer = root.findViewById(R.id.amount_container);
        amountList = root.findViewById(R.id.amount_list);
        // submitButton is typed TextView, so the submit_button view may be any TextView subclass,
        // including Button.
        submitButton = root.findViewById(R.id.submit_button);
    }
}
