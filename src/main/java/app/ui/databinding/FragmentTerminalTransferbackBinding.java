/*
 * Holds typed references to the views of a screen with a DrawerLayout, a CommonTabLayout, a
 * ViewPager, a RelativeLayout panel, two option lists and reset and confirm views. A subclass
 * locates the views and passes them in, and the constructor stores each in a final field once.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;

public abstract class FragmentTerminalTransferbackBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final RecyclerView gvActivities;
    public final RecyclerView gvType;
    public final RelativeLayout llRight;
    public final CommonTabLayout tabLayout;
    public final TextView tvOk;
    public final TextView tvReset;
    public final ViewPager vPager;

    /**
     * gvActivities comes before gvType and both are RecyclerViews, so a swapped call still
     * compiles but binds the two lists the wrong way round.
     */
    public FragmentTerminalTransferbackBinding(Object bindingComponent, View root, int localFieldCount, DrawerLayout drawerLayout,
            RecyclerView gvActivities, RecyclerView gvType, RelativeLayout llRight, CommonTabLayout tabLayout,
            TextView tvOk, TextView tvReset, ViewPager vPager) {
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
        this.gvActivities = gvActivities;
        this.gvType = gvType;
        this.llRight = llRight;
        this.tabLayout = tabLayout;
        this.tvOk = tvOk;
        this.tvReset = tvReset;
        this.vPager = vPager;
    }
}
