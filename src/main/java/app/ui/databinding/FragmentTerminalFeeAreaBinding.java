/*
 * Stores six views that a subclass passes in, without looking anything up itself.
 * FragmentTerminalFeeAreaBindingImpl takes them from its bindings array and passes bindings[4] as
 * etEnd before bindings[3] as etStart, so the argument order, not the index order, decides which
 * view fills each field.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.velrorio.base.customview.ClearEditText;
import com.velrorio.base.customview.TerminalView;

public abstract class FragmentTerminalFeeAreaBinding extends ViewDataBinding {
    public final ClearEditText etEnd;
    public final ClearEditText etStart;
    public final LinearLayout rootLayout;
    public final TerminalView terminalView;
    public final TextView tvOk;
    public final TextView tvPrompt;

    public FragmentTerminalFeeAreaBinding(Object bindingComponent, View root, int localFieldCount, ClearEditText etEnd,
            ClearEditText etStart, LinearLayout rootLayout, TerminalView terminalView, TextView tvOk, TextView tvPrompt) {
        // localFieldCount goes straight to ViewDataBinding. The Impl passes 1, for its one
        // observed model slot.
        super(bindingComponent, root, localFieldCount);
        this.etEnd = etEnd;
        this.etStart = etStart;
        this.rootLayout = rootLayout;
        this.terminalView = terminalView;
        this.tvOk = tvOk;
        this.tvPrompt = tvPrompt;
    }
}
