/*
 * Lists bank branches for one area and hands the chosen branch back to whichever fragment started
 * this one for a result. The area code comes from the arguments bundle, and the search box can add
 * a bank-name filter. Every load goes through the swipe layout's refresh listener, which sends a
 * key-sorted argument map to the presenter. The presenter answers through showBranches, which
 * refills the list the adapter reads. Tapping a row sets RESULT_OK with the branch number and
 * name, then pops this fragment.
 */
package com.zentevia.klbb.ui.personal

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.BankBranchInfoBean
import app.state.CommonState
import app.ui.databinding.FragmentBankBranchBinding
import app.view.BankBranchView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.HeaderStyler
import com.zentevia.klbb.mvp.presenter.BankBranchPresenter
import me.yokeyword.fragmentation.SupportFragment
import java.util.TreeMap

class BankBranchFragment : BaseFragment<FragmentBankBranchBinding, CommonState>(), BankBranchView{
    /**
     * Shared with the adapter created in initView; showBranches refills this same instance rather
     * than replacing it, so the adapter keeps seeing current data.
     */
    private val bankBranchList = ArrayList<BankBranchInfoBean>()
    var presenter : BankBranchPresenter? = null

    override fun getBindingVariable() = 8

    override fun getLayoutId() = R.layout.fragment_bank_branch

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.setEnableLoadMore(false)
        presenter = BankBranchPresenter(this)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A TreeMap iterates in key order, so areaCode always comes before bankName.
                val args : MutableMap<String, String> = TreeMap()
                // Throws if the fragment was started without a bundle; a bundle without areaCode
                // sends an empty string.
                val areaCode = arguments!!.getString("areaCode","")
                args["areaCode"] = areaCode
                // bankName is sent only when the query has text; clearing the box drops the filter
                // on the next refresh.
                if(!TextUtils.isEmpty(mBinding.etQuery.text)){
                    args["bankName"] = mBinding.etQuery.text.toString()
                }
                presenter!!.load(args,mBinding.swipeLayout, mBinding.recyclerView)
            }
        })
        mBinding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        // Each bind hides the selection mark and sets a fresh click listener, so a recycled row
        // never keeps the previous item's branch.
        mBinding.recyclerView.adapter = BaseAdapter(bankBranchList, R.layout.layout_bank_item,object : ItemBinder<BankBranchInfoBean>{
            override fun bind(data: BankBranchInfoBean, itemView: View, position: Int) {
                val tvFilter = itemView.findViewById<TextView>(R.id.tvBankBranchName)
                val ivSelected = itemView.findViewById<View>(R.id.iv_selected)
                ivSelected.visibility = View.GONE
                tvFilter.text = data.branchBankName
                itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        var bundle = Bundle()
                        bundle.putString("branchBankNo", data.branchBankNo)
                        bundle.putString("branchBankName", data.branchBankName)
                        // BankModifyFragment.onFragmentResult reads these two keys.
                        setFragmentResult(Activity.RESULT_OK, bundle)
                        pop()
                    }
                })
            }

        })
        // Must run after the refresh listener is set and the adapter attached: the first load
        // comes through that listener, and showBranches dereferences the adapter.
        mBinding.swipeLayout.autoRefresh(0)
        // Refresh and load-more are left to the swipe layout, so the list's own gestures are
        // turned off.
        mBinding.recyclerView.setRefreshEnable(false)
        mBinding.recyclerView.setLoadMoreEnable(false)
        mBinding.etQuery.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(
                view: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Either the keyboard's search action or an Enter key event starts a refresh with
                // the current query.
                if(actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode)){
                    hideSoftInput()
                    mBinding.swipeLayout.autoRefresh(0)
                }
                // Returning false leaves the event to the default editor handling as well.
                return false
            }

        })
    }

    /**
     * An empty list clears the display.
     */
    override fun showBranches(list: List<BankBranchInfoBean>) {
        bankBranchList.clear()
        bankBranchList.addAll(list)
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
    }

    companion object Launcher {
        fun start(fragment: SupportFragment, data:Bundle?) {
            val branchFragment = BankBranchFragment()
            branchFragment.arguments = data
            // Started for a result with request code 10, so setFragmentResult in the row click
            // reaches the caller.
            fragment.startForResult(branchFragment, 10)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("支行选择")
        mBinding.tvTip.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed at once so it runs only on the first layout change; setting the text
                // below would otherwise relayout the view and run it again.
                mBinding.tvTip.removeOnLayoutChangeListener(this)
                val oldText: String = mBinding.tvTip.text.toString()
                val newText: StringBuilder = StringBuilder(oldText)
                // Appends four spaces at a time until the text is wider than the view. For
                // example, with a 300 px view, 250 px of text and 20 px per chunk, three chunks
                // are added, giving 310 px.
                while (mBinding.tvTip.getPaint().measureText(newText.toString()) <= mBinding.tvTip.width) {
                    newText.append("    ")
                }
                mBinding.tvTip.text = newText
                mBinding.tvTip.isSelected = true
                mBinding.tvTip.requestFocus()
            }

        })
    }
}
