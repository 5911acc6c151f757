/*
 * Finds two TextViews and a WebView by id once at construction, and zero observed fields are
 * registered.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.smtt.sdk.WebView;
import com.zentevia.klbb.R;

public class FragmentMessageWebBinding extends ViewDataBinding {
    public final TextView tvTitleWeb;
    public final TextView tvTime;
    public final WebView webView;

    public FragmentMessageWebBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvTitleWeb = root.findViewById(R.id.tv_title_web);
        tvTime = root.findViewById(R.id.tv_time);
        // The field's type is the imported smtt WebView, not android.webkit.WebView, so the view
        // under this id must be of that class or the assignment throws ClassCastException.
        webView = root.findViewById(R.id.web_view);
    }
}
