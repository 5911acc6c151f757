/*
 * Terminal transfer with two pages, by choice and by serial interval. It owns the choice filters
 * in the drawer, which the choice page reaches through the accessors. Confirming closes the drawer
 * and refreshes the choice list. Results are passed to both pages.
 */
package com.zentevia.klbb.ui.home.terminal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.state.EmptyState
import app.ui.databinding.FragmentTerminalTransferBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

/** Terminal transfer: pick by choice (first tab) or by serial interval (second tab); the drawer holds the choice filters. */
class TerminalTransferFragment : BaseFragment<FragmentTerminalTransferBinding, EmptyState>() {
    /**
     * Fixed instances, so the pager and onFragmentResult address the same pages.
     */
    private val pages = arrayOf<Fragment>(TerminalTransferSelectorFragment(), TerminalAreaFragment.of(TerminalAreaFragment.TRANSFER))

    val typeTab get() = mBinding.typeTab
    val typeRecycler get() = mBinding.typeRecycler
    val flagRecycler get() = mBinding.flagRecycler
    val resetView get() = mBinding.resetView

    override fun getLayoutId(): Int = R.layout.fragment_terminal_transfer

    override fun initView() {
        setTitle("终端划拨")
        showPages(mBinding.tabLayout, mBinding.vPager, pages, "按选择", "按区间")
        mBinding.tvOk.setOnClickListener(this)
    }

    /** Puts the filters back to "全部". */
    fun resetSelection() {
        mBinding.typeTab.performClick()
    }

    fun showTypeSelector() {
        mBinding.drawerLayout.openDrawer(mBinding.llRight)
    }

    override fun onClick(v: View?) {
        // Confirming closes the drawer, then refreshes the choice page so the chosen filters take
        // effect.
        mBinding.drawerLayout.closeDrawer(mBinding.llRight)
        (pages[0] as TerminalTransferSelectorFragment).mBinding.swipeLayout.autoRefresh(0)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Both pages get every result. The interval page clears itself only on an OK result.
        for (page in pages) (page as SupportFragment).onFragmentResult(requestCode, resultCode, data)
    }

    companion object {
        fun start(from: SupportFragment) {
            from.start(TerminalTransferFragment())
        }
    }
}
