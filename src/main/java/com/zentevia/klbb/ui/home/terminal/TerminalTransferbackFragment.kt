package com.zentevia.klbb.ui.home.terminal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.state.TerminalTransferbackDrawerState
import app.ui.databinding.FragmentTerminalTransferbackBinding
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velrorio.base.BaseFragment
import com.velrorio.base.model.TabEntity
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

/** Terminal call back: from the sub-agents by choice (first tab, filters in the drawer) or by serial interval. */
class TerminalTransferbackFragment : BaseFragment<FragmentTerminalTransferbackBinding, TerminalTransferbackDrawerState>() {
    private val pages = arrayOf<Fragment>(TerminalTransferbackSelectorFragment(), TerminalAreaFragment.of(TerminalAreaFragment.CALLBACK))

    val typeRecycler get() = mBinding.gvType
    val flagRecycler get() = mBinding.gvActivities
    val resetButton get() = mBinding.tvReset
    val confirmButton get() = mBinding.tvOk

    override fun getLayoutId(): Int = R.layout.fragment_terminal_transferback

    override fun getBindingVariable(): Int = 48

    override fun initView() {
        setTitle("终端回调")
        showPages(mBinding.tabLayout, mBinding.vPager, pages, "按选择", "按区间")
    }

    /** A call back by interval took terminals away from the sub-agents: the choice list is reloaded too. */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        (pages[1] as SupportFragment).onFragmentResult(requestCode, resultCode, data)
        (pages[0] as TerminalTransferbackSelectorFragment).mBinding.swipeLayout.autoRefresh(0)
    }

    /** Closes the filter drawer (its choice is then applied by the list). */
    fun confirm() {
        mBinding.drawerLayout.closeDrawer(mBinding.llRight)
    }

    fun openFilter() {
        mBinding.drawerLayout.openDrawer(mBinding.llRight)
    }

    companion object {
        fun start(from: SupportFragment) {
            from.start(TerminalTransferbackFragment())
        }
    }
}

/** The pages of a two-page screen, in a pager that follows its tab row (titled [titles]) and that the row follows; [onPage] hears each page shown. */
fun BaseFragment<*, *>.showPages(tabs: CommonTabLayout, pager: ViewPager, pages: Array<out Fragment>, vararg titles: String, onPage: (Int) -> Unit = {}) {
    tabs.setTabData(titles.mapTo(ArrayList<CustomTabEntity>()) { TabEntity(it) })
    pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int) = pages[position]
        override fun getCount() = pages.size
    }
    tabs.setOnTabSelectListener(object : OnTabSelectListener {
        override fun onTabSelect(position: Int) {
            pager.currentItem = position
        }

        override fun onTabReselect(position: Int) {}
    })
    pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            tabs.currentTab = position
            onPage(position)
        }
    })
}
