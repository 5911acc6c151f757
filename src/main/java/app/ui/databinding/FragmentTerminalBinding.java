/*
 * Finds eight TextViews under the root view by id when the binding is constructed. It binds no
 * data and observes nothing, since the slot count is 0.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentevia.klbb.R;

public class FragmentTerminalBinding extends ViewDataBinding {
    public final TextView tvQuery;
    public final TextView tvStatistics;
    public final TextView tvTransfer;
    public final TextView tvTransferback;
    public final TextView tvTransferLog;
    public final TextView tvFee;
    public final TextView tvEsimFee;
    public final TextView tvReward;

    public FragmentTerminalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvQuery = root.findViewById(R.id.tv_query);
        tvStatistics = root.findViewById(R.id.tv_statistics);
        tvTransfer = root.findViewById(R.id.tv_transfer);
        // tvTransferback maps to tv_transferback, while tvTransferLog maps to tv_transfer_log. The
        // field names do not show the ids' underscores, so check the layout ids when renaming.
        tvTransferback = root.findViewById(R.id.tv_transferback);
        tvTransferLog = root.findViewById(R.id.tv_transfer_log);
        tvFee = root.findViewById(R.id.tv_fee);
        tvEsimFee = root.findViewById(R.id.tv_esim_fee);
        tvReward = root.findViewById(R.id.tv_reward);
    }
}
