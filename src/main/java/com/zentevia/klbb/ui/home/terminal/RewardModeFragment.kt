package com.zentevia.klbb.ui.home.terminal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import app.state.EmptyState
import app.ui.databinding.FragmentRewardModeBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

/** Reward mode change: the terminal picker (first page, its filter drawer: type, bind status, reward mode) and the change log (second page). */
class RewardModeFragment : BaseFragment<FragmentRewardModeBinding, EmptyState>() {
    private val selector = RewardSelectorFragment()
    private val pages = arrayOf(selector, RewardQueryFragment())

    fun getPosTypeRecyclerView(): RecyclerView = mBinding.rvPosType
    fun getBindStatusRecyclerView(): RecyclerView = mBinding.rvBindStatus
    fun getRewardModeRecyclerView(): RecyclerView = mBinding.rvRewardMode
    fun getResetButton(): View = mBinding.tvReset
    fun getConfirmButton(): View = mBinding.tvOk
    fun openFilter() = mBinding.drawerLayout.openDrawer(mBinding.llRight)
    fun closeFilter() = mBinding.drawerLayout.closeDrawer(mBinding.llRight)

    override fun getLayoutId(): Int = R.layout.fragment_reward_mode

    override fun initView() {
        setTitle("刷够返变更")
        mBinding.vPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        selector.onFragmentResult(requestCode, resultCode, data)
    }

    companion object {
        fun start(from: SupportFragment) {
            from.start(RewardModeFragment())
        }
    }
}
