/*
 * The home tab of the DS variant. Its only wiring is the bell, which opens the message centre.
 */
package com.zentevia.klbb.ui.home

import app.state.EmptyState
import app.ui.databinding.FragmentDsHomeBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import com.zentevia.klbb.ui.MessageFragment
import me.yokeyword.fragmentation.SupportFragment

/** The DS variant's home tab; its bell opens the messages. */
class DSHomeFragment : BaseFragment<FragmentDsHomeBinding, EmptyState>() {
    override fun getLayoutId(): Int = R.layout.fragment_ds_home

    override fun isToolbarEnabled(): Boolean = false

    override fun initView() {
        // The message screen is started from the parent fragment, which must be a SupportFragment,
        // so it opens over the parent rather than inside this tab.
        mBinding.ivNotice.setOnClickListener { MessageFragment.start(parentFragment as SupportFragment, null) }
    }
}
