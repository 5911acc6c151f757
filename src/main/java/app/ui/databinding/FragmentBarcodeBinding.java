/*
 * Holds a ZXingView and two text views of one layout, each found once by id when the binding is
 * built.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.velrorio.base.R;

public class FragmentBarcodeBinding extends ViewDataBinding {
    public final ZXingView zxView;
    public final TextView albumButton;
    public final TextView backButton;

    public FragmentBarcodeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // These ids resolve through com.velrorio.base.R, not the app's R class, so the layout must
        // use ids declared there.
        zxView = root.findViewById(R.id.zx_view);
        albumButton = root.findViewById(R.id.album_button);
        backButton = root.findViewById(R.id.back_button);
    }
}
