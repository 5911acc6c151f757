// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): a fragment of a back-stacked fragment stack.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stacks fragments through plain back-stacked transactions. setFragmentAnimator is ignored, so no
 * transition is animated, whereas Fragmentation applies the animator. Under SINGLETOP, when the
 * top fragment has the same class as the one started, start returns and nothing is called on
 * either fragment, whereas Fragmentation hands the new fragment's arguments to the existing top
 * through onNewBundle. Results from startForResult reach the starting fragment in
 * onFragmentResult. They are posted to the main thread once the started fragment is destroyed
 * while being removed.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private static final String ARG_REQUEST = "fragmentation_arg_request_code";
    private static final String ARG_RESULT = "fragmentation_arg_result_code";
    private static final String ARG_DATA = "fragmentation_arg_result_data";
    private static final String ARG_FROM = "fragmentation_state_save_result";
    private boolean mSupportVisible;

    static ISupportFragment topOf(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--)
            if (fragments.get(i) instanceof ISupportFragment) return (ISupportFragment) fragments.get(i);
        return null;
    }

    /** Adds {@code to} over the top fragment of {@code fm}, which is hidden until {@code to} is popped. */
    static void start(FragmentManager fm, int containerId, ISupportFragment to, int launchMode) {
        ISupportFragment top = topOf(fm);
        if (launchMode == SINGLETOP && top != null && top.getClass() == to.getClass()) return;
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().add(containerId, (Fragment) to, tag);
        if (top != null) ft.hide((Fragment) top);
        ft.addToBackStack(tag).commitAllowingStateLoss();
    }

    public void start(ISupportFragment to) {
        start(to, STANDARD);
    }

    public void start(ISupportFragment to, int launchMode) {
        start(getParentFragmentManager(), getId(), to, launchMode);
    }

    /** {@code to} reports back through {@link #setFragmentResult}; this fragment gets it in onFragmentResult when {@code to} is popped. */
    public void startForResult(ISupportFragment to, int requestCode) {
        Fragment fragment = (Fragment) to;
        Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        args.putInt(ARG_REQUEST, requestCode);
        getParentFragmentManager().putFragment(args, ARG_FROM, this);
        fragment.setArguments(args);
        start(to);
    }

    public void setFragmentResult(int resultCode, Bundle data) {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(ARG_FROM)) return;
        args.putInt(ARG_RESULT, resultCode);
        args.putBundle(ARG_DATA, data);
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        getParentFragmentManager().popBackStack(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /** Child fragments sharing one container, all but {@code showPosition} hidden. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, (Fragment) fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) ft.hide((Fragment) fragments[i]);
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) return;
        getChildFragmentManager().beginTransaction().show((Fragment) showFragment).hide((Fragment) hideFragment)
                .commitAllowingStateLoss();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onSupportVisible() {
    }

    public void hideSoftInput() {
        View view = getView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchSupportVisible(!isHidden() && parentSupportVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchSupportVisible(!hidden && parentSupportVisible());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final Bundle args = getArguments();
        if (!isRemoving() || args == null || !args.containsKey(ARG_FROM)) return;
        try {
            final SupportFragment from = (SupportFragment) getParentFragmentManager().getFragment(args, ARG_FROM);
            new Handler(Looper.getMainLooper()).post(() ->
                    from.onFragmentResult(args.getInt(ARG_REQUEST), args.getInt(ARG_RESULT), args.getBundle(ARG_DATA)));
        } catch (IllegalStateException ignored) {
            // the fragment that started this one is gone too
        }
    }

    private boolean parentSupportVisible() {
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible;
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mSupportVisible == visible) return;
        mSupportVisible = visible;
        if (visible) onSupportVisible();
        for (Fragment child : getChildFragmentManager().getFragments())
            if (child instanceof SupportFragment && !child.isHidden() && child.isResumed())
                ((SupportFragment) child).dispatchSupportVisible(visible);
    }
}
