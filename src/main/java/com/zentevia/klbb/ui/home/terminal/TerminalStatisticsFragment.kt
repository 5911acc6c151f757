/*
 * Shows terminal totals, a four-slice pie chart and a paged list of sub-agents. A pull-to-refresh
 * resets the list to page 0 and starts two presenter requests: one for the totals and one for the
 * first page of the sub-list. loadingCount is set to 2 for these, and onTotalRefreshed and
 * onTotalEmpty each count it down until the refresh spinner can stop. Load-more moves the page
 * forward and requests the sub-list again. showTotalSubList then replaces or extends the shared
 * agents list that the adapter draws from.
 */
package com.zentevia.klbb.ui.home.terminal

import android.os.Bundle
import android.view.View
import android.widget.TextView

import app.state.PosTotalState
import app.ui.databinding.FragmentTerminalStatisticsBinding
import app.view.TotalView

import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.PosTotalSubListBean
import com.zentevia.klbb.model.resp.PosTotalTotalBean

import com.velrorio.base.customview.PieEntry
import com.velrorio.base.callback.ItemBinder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zentevia.klbb.adapter.AgentAdapter
import com.zentevia.klbb.mvp.presenter.TotalPresenter
import com.velrorio.base.util.HeaderStyler

import java.util.TreeMap

class TerminalStatisticsFragment : BaseFragment<FragmentTerminalStatisticsBinding, PosTotalState>(), TotalView {


    /**
     * The adapter holds this same list object, and showTotalSubList changes it in place before
     * calling notifyDataSetChanged, so assigning a new list here would leave the adapter showing
     * stale rows.
     */
    private var agents: ArrayList<PosTotalSubListBean.ContentBean> = ArrayList()

    /**
     * Created in initView; loadData and the refresh listener dereference it with !!, so they must
     * not run before initView.
     */
    var presenter: TotalPresenter? = null

    // Requests of the current refresh that have not finished yet
    private var loadingCount = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_terminal_statistics

    }

    override fun initView() {
        presenter = TotalPresenter(this)
        HeaderStyler.style(mBinding.header)
        // Paging is driven by the recycler's own load-more, so the swipe layout only handles
        // pull-to-refresh.
        mBinding.swipeLayout.setEnableLoadMore(false)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Set before either request starts, so a callback that returns quickly still
                // counts down from 2.
                loadingCount = 2
                // Page 0 makes loadData fetch the first page and makes showTotalSubList clear the
                // old rows instead of appending.
                mBinding.recyclerView.setPage(0)
                presenter!!.loadTotal(mBinding.swipeLayout)
                loadData()
            }
        })
        // Starts a refresh at once through the listener above, which performs the first load of
        // both totals and list.
        mBinding.swipeLayout.autoRefresh(0)

        mBinding.recyclerView.apply {
            layoutManager = AnimRFLinearLayoutManager(this@TerminalStatisticsFragment.context)
            // The recycler's own refresh is turned off because swipeLayout already handles
            // pull-to-refresh.
            setRefreshEnable(false)
            adapter = AgentAdapter(agents, R.layout.item_sub_agent_total, object : ItemBinder<PosTotalSubListBean.ContentBean> {

                override fun bind(data: PosTotalSubListBean.ContentBean, view: View, position: Int) {

                    val tvName = view.findViewById<TextView>(R.id.agent_name)
                    val tvTerminalNum = view.findViewById<TextView>(R.id.tv_terminal_num)
                    val tvPos = view.findViewById<TextView>(R.id.tv_pos)
                    val tvPosTrad = view.findViewById<TextView>(R.id.tv_pos_trad)

                    tvName.text = data.agentName
                    tvTerminalNum.text = data.totalTerminal.toString()
                    tvPos.text = data.dqDepositTotal.toString()
                    tvPosTrad.text = data.depositTotal.toString()

                    view.setOnClickListener {
                        val bundle = Bundle().apply {
                            // The sub-proxy screen receives the agent number as a String under the
                            // key "agentNo".
                            putString("agentNo", data.agentNo.toString())
                        }
                        TerminalSubProxyFragment.start(this@TerminalStatisticsFragment, bundle)
                    }
                }
            })
            setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener {
                override fun onRefresh() {

                }

                override fun onLoadMore() {
                    // The page is advanced first because loadData reads the current page when it
                    // builds the request.
                    mBinding.recyclerView.setPage(mBinding.recyclerView.getPage() + 1)
                    loadData()
                }
            })
        }
    }

    fun loadData() {

        // The TreeMap keeps the request parameters ordered by key.
        val parameter = TreeMap<String, Any>()
        parameter["page"] = mBinding.recyclerView.getPage()
        parameter["size"] = mBinding.recyclerView.getPageSize()
        presenter!!.loadSubList(parameter, mBinding.swipeLayout, mBinding.recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getBindingVariable(): Int {
        return 45
    }

    /**
     * On page 0, rows are replaced and load-more is switched back on; on later pages, rows are
     * appended and the load-more indicator is closed. If content is null, only page 0 clears the
     * list.
     */
    override fun showTotalSubList(posTotalSubListBean: PosTotalSubListBean) {
        mBinding.recyclerView.setError(false)
        if (posTotalSubListBean.getContent() != null) {
            if (mBinding.recyclerView.getPage() == 0) {
                mBinding.recyclerView.setLoadMoreEnable(true)
                agents.clear()
            } else {
                mBinding.recyclerView.loadMoreComplete()
            }
            agents.addAll(posTotalSubListBean.getContent())
        } else {
            if (mBinding.recyclerView.getPage() == 0) {
                agents.clear()
            }
            mBinding.recyclerView.loadMoreComplete()
        }
        mBinding.recyclerView.getAdapter()!!.notifyDataSetChanged()

        if (mBinding.recyclerView.getPage() == 0) {
            mBinding.recyclerView.scrollToPosition(0)
        }
        // The last page is detected by size; for example, with a page size of 10, a reply of 7
        // items disables load-more, while exactly 10 leaves it enabled for another request.
        if (posTotalSubListBean.getContent() == null || posTotalSubListBean.getContent().isEmpty()) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        } else if (posTotalSubListBean.getContent().size < mBinding.recyclerView.getPageSize()) {
            mBinding.recyclerView.setLoadMoreEnable(false)
        }

    }

    override fun onTotalEmpty() {
        // The check is <= 0 rather than == 0, so callbacks beyond the two expected ones still
        // reach swipeLayout.finishRefresh(0) instead of skipping it.
        if (--this.loadingCount <= 0) {
            this.mBinding.swipeLayout.finishRefresh(0)
        }
    }

    override fun getStatusBarColor(): Int {
        return R.color.title_bar_color
    }

    /**
     * Does the same countdown as onTotalEmpty, so the spinner stops once both outstanding
     * callbacks have arrived, whichever kind they are.
     */
    override fun onTotalRefreshed() {
        if (--this.loadingCount <= 0) {
            this.mBinding.swipeLayout.finishRefresh(0)
        }
    }

    /**
     * Reused on every showTotal and cleared first, so repeated refreshes never stack extra slices.
     */
    private val pieEntries: ArrayList<PieEntry> = ArrayList()
    override fun showTotal(posTotalTotalBean: PosTotalTotalBean) {
        // Stores the latest totals in the fragment's state object before the numbers and chart are
        // drawn from the same bean.
        model.posTotal = posTotalTotalBean
        mBinding.totalTerminalNum.setmNumText(posTotalTotalBean.getTotalTerminal())
        mBinding.depositTotalNum.setmNumText(posTotalTotalBean.getDepositTotal())
        mBinding.dqDepositTotalNum.setmNumText(posTotalTotalBean.getDqDepositTotal())
        pieEntries.clear()
        // When every count is zero, equal placeholder slices are shown
        if (posTotalTotalBean.getDqDepositNone().toInt() == 0 && posTotalTotalBean.getDeposit().toInt() == 0 && posTotalTotalBean.getDepositNone().toInt() == 0 && posTotalTotalBean.getDqDeposit().toInt() == 0) {
            // All four placeholder slices get the same value, so each one takes a quarter of the
            // chart in its usual colour.
            for (i in 0..3) {
                when (i) {
                    0 -> pieEntries.add(PieEntry(666666f, String.format("", i), resources.getColor(R.color.pie_1)))
                    1 -> pieEntries.add(PieEntry(666666f, String.format("", i), resources.getColor(R.color.pie_2)))
                    2 -> pieEntries.add(PieEntry(666666f, String.format("", i), resources.getColor(R.color.pie_3)))
                    3 -> pieEntries.add(PieEntry(666666f, String.format("", i), resources.getColor(R.color.pie_4)))
                }
            }
        } else {
            // Slice order and colour are fixed: pie_1 dqDepositNone, pie_2 deposit, pie_3
            // depositNone, pie_4 dqDeposit, the same colour order as the placeholders.
            for (i in 1..4) {
                when (i) {
                    1 -> pieEntries.add(PieEntry(posTotalTotalBean.getDqDepositNone().toFloat(), String.format("", i), resources.getColor(R.color.pie_1)))
                    2 -> pieEntries.add(PieEntry(posTotalTotalBean.getDeposit().toFloat(), String.format("", i), resources.getColor(R.color.pie_2)))
                    3 -> pieEntries.add(PieEntry(posTotalTotalBean.getDepositNone().toFloat(), String.format("", i), resources.getColor(R.color.pie_3)))
                    4 -> pieEntries.add(PieEntry(posTotalTotalBean.getDqDeposit().toFloat(), String.format("", i), resources.getColor(R.color.pie_4)))
                }
            }
        }
        mBinding.pieView.setData(pieEntries)
        // Labels are hidden; each slice is identified only by its colour.
        mBinding.pieView.setShowLabels(false)
        mBinding.pieView.setAnimated(true)
        mBinding.pieView.refresh()
        mBinding.pieView.setInnerRadius(0.55f)
        mBinding.pieView.refresh()
        mBinding.pieView.setOffset(0f)
        mBinding.pieView.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("终端统计")
    }
}
