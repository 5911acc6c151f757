/*
 * Holds the views of a screen with a CommonTabLayout, a ViewPager, a DrawerLayout and a
 * LinearLayout panel holding a type label, two option lists and reset and confirm views. The
 * constructor finds each view by id once under root and stores it in a final field.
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

public class FragmentTerminalTransferBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final ViewPager vPager;
    public final CommonTabLayout tabLayout;
    public final LinearLayout llRight;
    public final TextView typeTab;
    public final RecyclerView typeRecycler;
    public final RecyclerView flagRecycler;
    public final TextView resetView;
    public final TextView tvOk;

    public FragmentTerminalTransferBinding(DataBindingComponent bindingComponent, View root) {
        // Unlike the fee and transferback bindings, which receive their views as constructor
        // arguments, this class looks them up itself and passes 0 observed fields.
        super(bindingComponent, root, 0);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        vPager = root.findViewById(R.id.v_pager);
        tabLayout = root.findViewById(R.id.tab_layout);
        llRight = root.findViewById(R.id.ll_right);
        typeTab = root.findViewById(R.id.type_tab);
        typeRecycler = root.findViewById(R.id.type_recycler);
        flagRecycler = root.findViewById(R.id.flag_recycler);
        resetView = root.findViewById(R.id.reset_view);
        tvOk = root.findViewById(R.id.tv_ok);
    }
}
