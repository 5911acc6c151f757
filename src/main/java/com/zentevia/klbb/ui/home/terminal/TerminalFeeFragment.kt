/*
 * A terminal fee screen with a single pager page holding the terminal picker. It also owns the
 * filter drawer, whose lists and buttons the picker reaches through the accessors here. Results
 * started from this screen are forwarded to the picker.
 */
package com.zentevia.klbb.ui.home.terminal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import app.state.EmptyState
import app.ui.databinding.FragmentTerminalFeeBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

/** Terminal fees: the terminal picker, with its filter drawer (type, activity, reward mode). */
class TerminalFeeFragment : BaseFragment<FragmentTerminalFeeBinding, EmptyState>() {
    /**
     * Created once with the screen, so the pager and onFragmentResult reach the same picker
     * instance.
     */
    private val selector = TerminalFeeSelectorFragment()

    fun typeRecyclerView(): RecyclerView = mBinding.gvType
    fun activityRecyclerView(): RecyclerView = mBinding.gvActivities
    fun rewardModeRecyclerView(): RecyclerView = mBinding.gvRewardMode
    fun resetView(): View = mBinding.tvReset
    fun confirmView(): View = mBinding.tvOk
    fun openFilter() = mBinding.drawerLayout.openDrawer(mBinding.llRight)
    fun closeFilter() = mBinding.drawerLayout.closeDrawer(mBinding.llRight)

    override fun getLayoutId(): Int = R.layout.fragment_terminal_fee

    override fun initView() {
        setTitle("终端费率")
        // There is only one page, so the tab row is hidden.
        mBinding.tabLayout.visibility = View.GONE
        // With this behaviour, only the shown page is resumed.
        mBinding.vPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = selector
            override fun getCount() = 1
        }
    }

    /**
     * Every result goes to the picker, which started the sub-screens.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        selector.onFragmentResult(requestCode, resultCode, data)
    }

    companion object {
        fun start(from: SupportFragment) {
            from.start(TerminalFeeFragment())
        }
    }
}
