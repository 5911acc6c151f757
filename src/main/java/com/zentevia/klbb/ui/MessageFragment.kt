/*
 * Builds a two-tab message screen: a ViewPager holding a system-message page and a
 * personal-message page, kept in step with a tab strip. onViewCreated fills the titles and tab
 * entries, and initData, through setupViewPager, creates the two pages, the pager adapter and the
 * listeners. Titles and pages are separate lists matched only by position, so the first title
 * labels MessageSysFragment and the second labels MessagePersonalFragment. Tapping a tab scrolls
 * the pager, and a newly selected page selects the matching tab.
 */
package com.zentevia.klbb.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R

import app.ui.databinding.FragmentMessageBinding
import com.velrorio.base.model.TabEntity
import com.velrorio.base.util.ViewPagerScroller
import app.state.CommonState

import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

import com.scwang.smart.refresh.layout.util.SmartUtil

import me.yokeyword.fragmentation.SupportFragment

class MessageFragment : BaseFragment<FragmentMessageBinding, CommonState>() {

    var titles = ArrayList<String>(2)
    /**
     * This runs in step with titles. getPageTitle indexes titles by the same pager position, so
     * both lists need the same length.
     */
    var fragments = ArrayList<Fragment>(2)


    private val tabEntries = ArrayList<CustomTabEntity>()

    companion object {
        // Passes the bundle, which may be null, through as arguments and pushes the new fragment
        // through the given SupportFragment's start.
        fun start(fragment: SupportFragment, bundle: Bundle?) {
            val messageFragment = MessageFragment()
            messageFragment.arguments = bundle
            fragment.start(messageFragment)
        }
    }

    override fun initData() {
        setupViewPager()
    }


    /**
     * Each call starts fragments afresh, as a re-created view calls it again.
     */
    fun setupViewPager() {
        fragments.clear()

        fragments.add(MessageSysFragment())
        fragments.add(MessagePersonalFragment())

        // With only two pages, a limit of one keeps the neighbouring page alive alongside the
        // current one.
        mBinding.vPager.offscreenPageLimit = 1
        // getItem returns the instances already held in fragments rather than creating new ones,
        // and the child fragment manager nests them inside this fragment.
        mBinding.vPager.adapter = object : FragmentPagerAdapter(childFragmentManager!!) {

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            // Each call while the background is still set posts another delayed clear. The return
            // value is always fragments.size.
            override fun getCount(): Int {
                // 延迟清除 ViewPager 的背景
                if (mBinding.vPager.background != null) {
                    mBinding.vPager.postDelayed({
                        mBinding.vPager.background = null
                    }, 200)
                }
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }

        val scroller = ViewPagerScroller(activity)
        scroller.setScrollDuration(500)
        scroller.attach(mBinding.vPager)

        mBinding.vPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Mirrors page changes onto the tab strip; with the tab listener below, either control
            // moves the other.
            override fun onPageSelected(position: Int) {
                mBinding.tabLayout.currentTab = position
            }

        })

        mBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mBinding.vPager.setCurrentItem(position, true)
            }
            override fun onTabReselect(position: Int) {
            }
        })
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("消息中心")
        // Both lists are cleared before refilling, so a re-created view ends with exactly two
        // titles, matching the two pages from setupViewPager.
        titles.clear()
        tabEntries.clear()
        titles.add("系统消息")
        titles.add("个人消息")
        // One tab entry per title, in the same order, so tab i, page i and titles[i] line up.
        for (i in 0 until titles.size) {
            tabEntries.add(TabEntity(titles[i]))
        }

        mBinding.tabLayout.setTabData(tabEntries)
        // Each title view gets an 8 dp bottom margin converted to pixels; requestLayout applies
        // the changed layout params.
        for (i in 0 until titles.size) {
            val tabView = mBinding.tabLayout.getTitleView(i)
            val params = tabView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = SmartUtil.dp2px(8f)
            mBinding.tabLayout.getTitleView(i).requestLayout()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getBindingVariable(): Int {
        return 8
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }
}
