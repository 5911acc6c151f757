/*
 * Shows one sub-agent's terminal totals, then one row per month. Each refresh first fetches the
 * totals for "agentNo" and then the month totals. Only when the second call finishes are the rows
 * rebuilt, totals first and months after. The list is plain text on a one-line item layout, with
 * no paging.
 */
package com.zentevia.klbb.ui.home.terminal

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.env.ApiClient
import app.state.EmptyState
import app.ui.databinding.FragmentTerminalSubProxyBinding
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.R
import com.zentevia.klbb.mvp.presenter.terminalCall
import me.yokeyword.fragmentation.SupportFragment
import java.util.TreeMap

/** One sub-agent's terminal totals (arguments: "agentNo") and its month totals. */
class TerminalSubProxyFragment : BaseFragment<FragmentTerminalSubProxyBinding, EmptyState>() {
    private val rows = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.fragment_terminal_sub_proxy

    override fun initView() {
        setTitle("下级终端统计")
        HeaderStyler.style(mBinding.header)
        // Everything comes in one refresh, so load-more is off.
        mBinding.swipeLayout.setEnableLoadMore(false)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = BaseAdapter(rows, android.R.layout.simple_list_item_1, object : ItemBinder<String> {
            override fun bind(item: String, view: View, position: Int) {
                view.findViewById<TextView>(android.R.id.text1).text = item
            }
        }).apply { setShowFooter(false) }
        mBinding.swipeLayout.setOnRefreshListener { load() }
        // Starting a refresh triggers the listener, so the first load runs through load().
        mBinding.swipeLayout.autoRefresh(0)
    }

    private fun load() {
        val query = TreeMap<String, Any>()
        query["agentNo"] = arguments?.getString("agentNo") ?: ""
        // If the totals call fails, the refresh stops, the message shows, the month call is never
        // made and the old rows stay.
        terminalCall(this, ApiClient.getApi().getPosSubTotal(query), fail = {
            mBinding.swipeLayout.finishRefresh(0)
            ToastHelper.show(it)
        }) { total ->
            val months = ArrayList<String>()
            // months is filled by the success handler and read by the third-argument callback. The
            // month rows therefore appear only if terminalCall runs the success handler first.
            terminalCall(this, ApiClient.getApi().getPosSubTotalMonth(query), { _ ->
                mBinding.swipeLayout.finishRefresh(0)
                rows.clear()
                // The totals row is always first, with the month rows in the order the page
                // returned them.
                rows.add("合计  终端" + total.totalTerminal + "  押金" + total.depositTotal + "  定期押金" + total.dqDepositTotal)
                rows.addAll(months)
                mBinding.recyclerView.adapter!!.notifyDataSetChanged()
            }) { page ->
                for (m in page.content.orEmpty()) {
                    months.add(m.month + "  终端" + m.totalTerminal + "  押金" + m.depositTotal + "  定期押金" + m.dqDepositTotal)
                }
            }
        }
    }

    companion object {
        fun start(from: SupportFragment, args: Bundle?) {
            from.start(TerminalSubProxyFragment().apply { arguments = args })
        }
    }
}
