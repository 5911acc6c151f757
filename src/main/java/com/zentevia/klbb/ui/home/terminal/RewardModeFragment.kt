package com.zentevia.klbb.ui.home.terminal

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.state.EmptyState
import app.ui.databinding.FragmentRewardModeBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

/** Reward mode change: the terminal picker (first tab, its filter drawer: type, bind status, reward mode) and the change log (second tab). */
class RewardModeFragment : BaseFragment<FragmentRewardModeBinding, EmptyState>() {
    private val selector = RewardSelectorFragment()
    private val log = RewardQueryFragment()
    private val pages = arrayOf(selector, log)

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
        // the log is read again each time its page is shown, so it holds the changes made meanwhile
        showPages(mBinding.tabLayout, mBinding.vPager, pages, "变更", "变更记录") { if (it == 1) log.mBinding.swipeLayout.autoRefresh(0) }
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
