/*
 * Finds a CommonTabLayout, an ImageView and a ViewPager by id once in the constructor and keeps
 * them in final fields. Zero observed fields are registered, so nothing rebinds automatically.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.zentevia.klbb.R;

public class FragmentProxyCostOuterBinding extends ViewDataBinding {
    public final CommonTabLayout tabLayout;
    public final ImageView iv;
    public final ViewPager vPager;

    public FragmentProxyCostOuterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tabLayout = root.findViewById(R.id.tab_layout);
        iv = root.findViewById(R.id.iv);
        vPager = root.findViewById(R.id.v_pager);
    }
}
