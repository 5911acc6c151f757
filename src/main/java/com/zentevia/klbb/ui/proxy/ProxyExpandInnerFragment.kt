/*
 * Page for one expansion template: initView takes the template at index from the parent
 * ProxyExpandOuterFragment and loads a ProxyExpandFragment with its intro and its id as text into
 * fl_container.
 */
package com.zentevia.klbb.ui.proxy

import app.state.ProxyExpandState
import app.ui.databinding.FragmentProxyExpandInnerBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R

/** One expansion template's page: holds the costs that template gives new partners. */
class ProxyExpandInnerFragment(private val index: Int = 0, private val subAgentNo: String = "0") :
    BaseFragment<FragmentProxyExpandInnerBinding, ProxyExpandState>() {

    override fun getLayoutId(): Int = R.layout.fragment_proxy_expand_inner

    override fun isToolbarEnabled(): Boolean = false

    override fun initView() {
        // The parent must be a ProxyExpandOuterFragment, or the cast throws.
        val template = (parentFragment as ProxyExpandOuterFragment).getTemplate(index)
        loadMultipleRootFragment(R.id.fl_container, 0, ProxyExpandFragment(template.intro, template.id.toString()))
    }
}
