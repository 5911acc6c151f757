/*
 * Page for one cost template: initView asks the parent ProxyCostOuterFragment for the template at
 * index and loads a ProxyCostFragment with agentNo and that template's pos type, intro and id into
 * fl_container.
 */
package com.zentevia.klbb.ui.proxy

import app.state.EmptyState
import app.ui.databinding.FragmentProxyCostInnerBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R

/** One template's page of the sub-agent's cost settings: holds that template's cost list. */
class ProxyCostInnerFragment(private val index: Int = 0, private val agentNo: String = "0") :
    BaseFragment<FragmentProxyCostInnerBinding, EmptyState>() {

    override fun getLayoutId(): Int = R.layout.fragment_proxy_cost_inner

    override fun isToolbarEnabled(): Boolean = false

    override fun initView() {
        // Precondition: the parent must be a ProxyCostOuterFragment, or the cast throws.
        val template = (parentFragment as ProxyCostOuterFragment).getTemplateInfo(index)
        loadMultipleRootFragment(R.id.fl_container, 0,
            ProxyCostFragment(agentNo, template.posType.value, template.intro, template.id))
    }
}
