/*
 * Abstract base that stores a CommonTabLayout and a ViewPager supplied by a subclass. It finds no
 * views itself, and localFieldCount passes straight to the base class.
 */
package app.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;

public abstract class FragmentMessageBinding extends ViewDataBinding {
    public final CommonTabLayout tabLayout;
    public final ViewPager vPager;

    protected FragmentMessageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CommonTabLayout tabLayout, ViewPager vPager) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.vPager = vPager;
    }
}
