package com.zentevia.klbb.ui.personal

import android.os.Bundle
import android.view.View
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.BankCardInfoBean
import app.mvp.presenter.BankPresenter
import app.state.BankViewModel
import app.databinding.FragmentBankBinding
import app.util.HeaderStyler
import app.view.BankView
import k.k.a.b.a.j_2
import k.k.a.b.e.c
import me.yokeyword.fragmentation.SupportFragment

/**
 * Shows the user's bank card and opens the edit screen with it.
 */
class BankFragment : BaseFragment<FragmentBankBinding, BankViewModel>(),BankView{
    var presenter : BankPresenter? = null
    override val titleBarType: Int
        get() = 5
    override val layoutId: Int
        get() = R.layout.fragment_bank

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.I(false)
        presenter = BankPresenter(this)
        mBinding.swipeLayout.N(object : c{
            override fun j(refreshLayout: j_2?) {
                presenter!!.refresh(mBinding.swipeLayout)
            }
        })
        mBinding.swipeLayout.q(0)
        mBinding.addButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View?) {
                // Taps are ignored until showBankCard has stored card info in the view model.
                if(model<BankViewModel>()!!.bankCardInfo() == null) return
                val args = Bundle()
                // BankModifyFragment reads the card back under the key "model".
                args.putParcelable("model", model<BankViewModel>()!!.bankCardInfo())
                BankModifyFragment.Launcher.start(this@BankFragment, args)
            }

        })
    }

    companion object Launcher {
        fun start(fragment: SupportFragment, data : Bundle?) {
            val bankFragment = BankFragment()
            bankFragment.arguments = data
            fragment.x2(bankFragment)
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // -1 is what BankModifyFragment sets after a successful submit. Its result carries no
        // data, so only the code is checked.
        if (resultCode == -1) {
            mBinding.swipeLayout.q(0)
        }
    }

    override fun showBankCard(bankCardInfoBean: BankCardInfoBean) {
        // Storing the card here is what enables the add button.
        model<BankViewModel>()!!.setBankCardInfo(bankCardInfoBean)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("我的银行卡")
    }
}
