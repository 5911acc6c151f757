/*
 * The terminal hub. Each of eight entries starts its own terminal screen on top of this one,
 * sharing a single click handler.
 */
package com.zentevia.klbb.ui.home.terminal

import android.os.Bundle
import android.view.View
import app.state.EmptyState
import app.ui.databinding.FragmentTerminalBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

/** The terminal hub: one entry per terminal screen. */
class TerminalFragment : BaseFragment<FragmentTerminalBinding, EmptyState>() {

    override fun getLayoutId(): Int = R.layout.fragment_terminal

    override fun initView() {
        setTitle("终端管理")
        // All eight entries share this fragment as their listener, and onClick tells them apart.
        for (v in arrayOf(mBinding.tvQuery, mBinding.tvStatistics, mBinding.tvTransfer, mBinding.tvTransferback,
                mBinding.tvTransferLog, mBinding.tvFee, mBinding.tvEsimFee, mBinding.tvReward)) {
            v.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Matched by view identity rather than by id.
        when (v) {
            mBinding.tvQuery -> TerminalQueryFragment.start(this, null)
            mBinding.tvStatistics -> start(TerminalStatisticsFragment())
            mBinding.tvTransfer -> TerminalTransferFragment.start(this)
            mBinding.tvTransferback -> TerminalTransferbackFragment.start(this)
            mBinding.tvTransferLog -> start(TerminalTransferQueryFragment())
            mBinding.tvFee -> TerminalFeeFragment.start(this)
            mBinding.tvReward -> RewardModeFragment.start(this)
            // The eSIM fee screen opens with an empty bundle and code 0.
            mBinding.tvEsimFee -> TerminalEsimSettingFragment.start(this, Bundle(), 0)
        }
    }

    companion object {
        fun start(from: SupportFragment, args: Bundle?) {
            from.start(TerminalFragment().apply { arguments = args })
        }
    }
}
