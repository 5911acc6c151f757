/*
 * Gives typed access to the layout's one RecyclerView, found by id once in the constructor. The
 * base class gets zero observed fields, so no model changes are tracked.
 */
package app.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.klbb.R;

public class FragmentHomeMenuSubBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public FragmentHomeMenuSubBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
