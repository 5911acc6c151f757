/*
 * Click listener for one sub-agent row: each click opens ProxyCostOuterFragment from the given
 * fragment, passing the row's agent number as a long under "subAgentNo".
 */
package com.zentevia.klbb.ui.proxy

import android.os.Bundle
import android.view.View
import com.zentevia.klbb.model.resp.AgentDataDetaiBean
import me.yokeyword.fragmentation.SupportFragment

/** A sub-agent's row opens that sub-agent's cost settings. */
class AgentDetailClickListener(private val fragment: SupportFragment, private val bean: AgentDataDetaiBean.ContentBean) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ProxyCostOuterFragment.start(fragment, Bundle().apply { putLong("subAgentNo", bean.agentNo.toLong()) })
    }
}
