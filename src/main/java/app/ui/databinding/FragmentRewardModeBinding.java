/*
 * Collects the views of a screen that has a DrawerLayout, a ViewPager with a CommonTabLayout, a
 * LinearLayout, three RecyclerViews and two TextViews. Each field is set once by findViewById in
 * the constructor. The binding observes nothing because it passes a slot count of 0.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.zentevia.klbb.R;

public class FragmentRewardModeBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final ViewPager vPager;
    public final CommonTabLayout tabLayout;
    public final LinearLayout llRight;
    public final RecyclerView rvPosType;
    public final RecyclerView rvBindStatus;
    public final RecyclerView rvRewardMode;
    public final TextView tvReset;
    public final TextView tvOk;

    public FragmentRewardModeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every lookup is relative to root. If root itself carries the drawer_layout id,
        // findViewById returns root for that id.
        drawerLayout = root.findViewById(R.id.drawer_layout);
        vPager = root.findViewById(R.id.v_pager);
        tabLayout = root.findViewById(R.id.tab_layout);
        llRight = root.findViewById(R.id.ll_right);
        rvPosType = root.findViewById(R.id.rv_pos_type);
        rvBindStatus = root.findViewById(R.id.rv_bind_status);
        rvRewardMode = root.findViewById(R.id.rv_reward_mode);
        tvReset = root.findViewById(R.id.tv_reset);
        tvOk = root.findViewById(R.id.tv_ok);
    }
}
