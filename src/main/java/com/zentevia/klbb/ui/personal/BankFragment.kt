/*
 * Shows the user's bank card and opens the edit screen for it. Each load is a swipe-layout refresh
 * that calls the presenter, which answers through showBankCard. showBankCard also stores the card
 * in the view model. The add button reads it from there, so it does nothing until a card has
 * loaded.
 */
package com.zentevia.klbb.ui.personal

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.BankCardInfoBean
import app.state.BankViewModel
import app.ui.databinding.FragmentBankBinding
import app.view.BankView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.velrorio.base.util.HeaderStyler
import com.zentevia.klbb.mvp.presenter.BankPresenter
import me.yokeyword.fragmentation.SupportFragment

class BankFragment : BaseFragment<FragmentBankBinding, BankViewModel>(),BankView{
    var presenter : BankPresenter? = null
    override fun getBindingVariable() = 5

    override fun getLayoutId() = R.layout.fragment_bank

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.setEnableLoadMore(false)
        presenter = BankPresenter(this)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter!!.refresh(mBinding.swipeLayout)
            }
        })
        // Triggers the first load through the listener set above.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.addButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View?) {
                // No card has loaded yet, so there is nothing to pass to the edit screen.
                if(model.bankCardInfo() == null) return
                val args = Bundle()
                args.putParcelable("model", model.bankCardInfo())
                // That fragment is started for a result; onFragmentResult below handles its
                // answer.
                BankModifyFragment.Launcher.start(this@BankFragment, args)
            }

        })
    }

    companion object Launcher {
        fun start(fragment: SupportFragment, data : Bundle?) {
            val bankFragment = BankFragment()
            bankFragment.arguments = data
            fragment.start(bankFragment)
        }
    }

    /**
     * BankModifyFragment sets RESULT_OK only after a submission returns status "true", so the card
     * is reloaded only after a successful change.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            mBinding.swipeLayout.autoRefresh(0)
        }
    }

    override fun showBankCard(bankCardInfoBean: BankCardInfoBean) {
        model.setBankCardInfo(bankCardInfoBean)
        // Gives "name  number" on one line and the branch name on the next.
        mBinding.tvCard.text = "${bankCardInfoBean.bankAccountName}  ${bankCardInfoBean.bankAccountNo}\n${bankCardInfoBean.branchBankName}"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("我的银行卡")
    }
}
