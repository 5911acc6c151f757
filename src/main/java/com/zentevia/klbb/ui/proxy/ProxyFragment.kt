package com.zentevia.klbb.ui.proxy

import app.state.EmptyState
import app.ui.databinding.FragmentProxyBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R

/** The partner tab of the main screen: the root holding the partner tab page. */
class ProxyFragment : BaseFragment<FragmentProxyBinding, EmptyState>() {
    override fun getLayoutId(): Int = R.layout.fragment_proxy

    override fun isToolbarEnabled(): Boolean = false

    override fun initView() {
        loadMultipleRootFragment(R.id.fl_container, 0, ProxyTabFragment())
    }

    /** The tab page reloads its own data; the root holds none. */
    fun refreshData() {}
}
