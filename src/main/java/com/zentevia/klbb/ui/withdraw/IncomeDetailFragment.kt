/*
 * Lists the name and value items of one detail record. initView builds the RecyclerView over items
 * and asks IncomeDetailPresenter to load the "detailId" argument. The presenter answers through
 * showKvList, which replaces the rows, or through showKvMessage, which shows an error toast.
 */
package com.zentevia.klbb.ui.withdraw

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.state.EmptyState
import app.ui.databinding.FragmentIncomeDetailBinding
import app.view.KvView
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.KVBean
import com.zentevia.klbb.mvp.presenter.IncomeDetailPresenter
import me.yokeyword.fragmentation.SupportFragment

/**
 * The detail of one income row ("detailId"): its items as name and value.
 */
class IncomeDetailFragment : BaseFragment<FragmentIncomeDetailBinding, EmptyState>(), KvView {
    /**
     * The adapter holds this very list, so it is changed in place and then the adapter is
     * notified; assigning a new list would leave the adapter on the old one.
     */
    private val items = ArrayList<KVBean>()

    override fun getLayoutId() = R.layout.fragment_income_detail

    override fun initView() {
        setTitle("调账详情")
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = BaseAdapter(items, R.layout.item_income, object : ItemBinder<KVBean> {
            override fun bind(item: KVBean, view: View, position: Int) {
                view.findViewById<TextView>(R.id.tv_item_title).text = item.key
                view.findViewById<TextView>(R.id.tv_item_income).text = item.value
            }
        }).apply { setShowFooter(false) }
        // A missing "detailId" is sent as an empty string.
        IncomeDetailPresenter(this).load(requireArguments().getString("detailId", ""))
    }

    override fun showKvList(kvs: List<KVBean>) {
        items.clear()
        items.addAll(kvs)
        // initView set the adapter before starting the load, so the !! holds when the answer
        // arrives.
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun showKvMessage(kvMessage: String?) = ToastHelper.showError(kvMessage)

    companion object {
        fun start(from: SupportFragment, args: Bundle?) = from.start(IncomeDetailFragment().apply { arguments = args })
    }
}
