// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): an activity holding a fragment stack.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Keeps the fragment stack but ignores setFragmentAnimator, so changes to the stack are never
 * animated, whereas Fragmentation applies the given animator to its fragment transitions.
 */
public class SupportActivity extends AppCompatActivity {
    private int mContainerId = android.R.id.content;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mContainerId = containerId;
        String tag = toFragment.getClass().getName();
        getSupportFragmentManager().beginTransaction().replace(containerId, (Fragment) toFragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        SupportFragment.start(getSupportFragmentManager(), mContainerId, toFragment, launchMode);
    }

    public ISupportFragment getTopFragment() {
        return SupportFragment.topOf(getSupportFragmentManager());
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
    }

    /** Back goes to the top fragment first; if it does not take it, to onBackPressedSupport. */
    @Override
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top == null || !top.onBackPressedSupport()) onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) pop();
        else finish();
    }
}
