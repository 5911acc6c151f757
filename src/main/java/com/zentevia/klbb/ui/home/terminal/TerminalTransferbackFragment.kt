package com.zentevia.klbb.ui.home.terminal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.state.DrawerViewModel
import app.ui.databinding.DrawerMainBinding
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velrorio.base.BaseFragment
import com.velrorio.base.model.TabEntity
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

/** Terminal call back: from the sub-agents by choice (first tab, filters in the drawer) or by serial interval. */
class TerminalTransferbackFragment : BaseFragment<DrawerMainBinding, DrawerViewModel>() {
    private val pages = arrayOf<Fragment>(TerminalTransferbackSelectorFragment(), TerminalAreaFragment.of(TerminalAreaFragment.CALLBACK))

    val typeRecycler get() = mBinding.gvType
    val flagRecycler get() = mBinding.gvActivities
    val filterButton get() = mBinding.tvReset
    val confirmButton get() = mBinding.tvOk

    override fun getLayoutId(): Int = R.layout.fragment_terminal_transferback

    override fun getBindingVariable(): Int = 48

    override fun initView() {
        setTitle("终端回调")
        mBinding.tabLayout.setTabData(arrayListOf<CustomTabEntity>(TabEntity("按选择"), TabEntity("按区间")))
        mBinding.vPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
        }
        mBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mBinding.vPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })
        mBinding.vPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mBinding.tabLayout.currentTab = position
            }
        })
    }

    /** Closes the filter drawer (its choice is then applied by the list). */
    fun confirm() {
        mBinding.drawerLayout.closeDrawer(mBinding.llRight)
    }

    fun openDetail() {
        mBinding.drawerLayout.openDrawer(mBinding.llRight)
    }

    companion object {
        fun start(from: SupportFragment) {
            from.start(TerminalTransferbackFragment())
        }
    }
}
