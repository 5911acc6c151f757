/*
 * Form for changing the bank card, seeded with the current card passed in as the parcelable
 * "model". Picking a city stores province and city codes. The branch screen is opened with that
 * city code and returns the branch number and name. Submit checks the card number, city and branch
 * text in that order, then sends a key-sorted map to the presenter. A status of "true" in
 * onAddBankResult returns RESULT_OK to the caller and pops this fragment.
 */
package com.zentevia.klbb.ui.personal

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.velrorio.base.BaseFragment
import com.velrorio.base.dialog.LoadingDialog
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.AddBankBean
import com.zentevia.klbb.model.resp.BankCardInfoBean
import app.callback.AddressPickListener
import app.state.BankModifyViewModel
import app.ui.databinding.FragmentBankModifyBinding
import app.view.BankModifyView
import com.velrorio.base.util.AddressPicker
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.mvp.presenter.BankModifyPresenter
import me.yokeyword.fragmentation.SupportFragment
import java.util.TreeMap

class BankModifyFragment : BaseFragment<FragmentBankModifyBinding, BankModifyViewModel>(),BankModifyView{
    private var presenter : BankModifyPresenter? = null
    /**
     * Set only from the branch screen's result and cleared when the city changes, so it matches
     * the branch text.
     */
    private var branchBankNo  = ""
    /**
     * Stays null until a city is picked; its toString is then "null".
     */
    private var provinceCode : Int? = null
    private var cityCode : Int? = null
    override fun getBindingVariable() = 6

    override fun getLayoutId() = R.layout.fragment_bank_modify

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        presenter = BankModifyPresenter(this)
        // If the bundle lacks "model", the view model holds null and the !! calls in the submit
        // branch throw.
        model.setBankCardInfo(arguments!!.getParcelable<BankCardInfoBean>("model"))
        mBinding.submitButton.setOnClickListener(this)
        mBinding.tvCity.setOnClickListener(this)
        mBinding.tvBank.setOnClickListener(this)
    }

    override fun onAddBankResult(addBankBean: AddBankBean) {
        // Status is compared as text; a value other than "true" or "false", including null, shows
        // nothing and leaves the form open.
        if("true" == addBankBean.status){
            ToastHelper.show(addBankBean.message)
            // The caller checks only the result code, so no data is sent back.
            setFragmentResult(Activity.RESULT_OK,null)
            pop()
        }else if("false" == addBankBean.status){
            ToastHelper.show(addBankBean.message)
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            // BankBranchFragment always sends a bundle with RESULT_OK; a missing key becomes an
            // empty string.
            branchBankNo = data!!.getString("branchBankNo", "")
            mBinding.tvBank.setText(data.getString("branchBankName", ""))
        }
    }

    fun setProvinceCode(code : Int?){
        provinceCode  = code
    }

    fun setCityCode(code: Int?){
        cityCode = code
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v!!.id){
            R.id.tvBank->{
                hideSoftInput()
                // Checks the city text, not cityCode; the picker callback sets both together.
                if(!TextUtils.isEmpty(mBinding.tvCity.text)){
                    var args = Bundle()
                    // String templating gives the code's digits, or "null" if it were unset.
                    args.putString("areaCode", "${cityCode}")
                    BankBranchFragment.Launcher.start(this@BankModifyFragment, args)
                }else{
                    ToastHelper.showWarning("请选择开户行城市")
                }
            }
            R.id.submitButton->{
                // Only the first failed check shows a warning, because each one returns.
                if(TextUtils.isEmpty(mBinding.etBankNo.text)){
                    ToastHelper.showWarning("银行卡号不能为空")
                    return
                }
                if(TextUtils.isEmpty(mBinding.tvCity.text)){
                    ToastHelper.showWarning("请选择开户行城市")
                    return
                }
                if(TextUtils.isEmpty(mBinding.tvBank.text)){
                    ToastHelper.showWarning("请选择开户支行")
                    return
                }
                val args : MutableMap<String, String> = TreeMap()
                args["bankAccountName"] = model.bankCardInfo()!!.bankAccountName
                args["identityNo"] = model.bankCardInfo()!!.identityNo
                // Spaces are stripped, so "6222 0000 1111" is sent as "622200001111".
                args["bankAccountNo"] = mBinding.etBankNo.text.toString().replace(" ","") //银行卡号
                args["provinceCode"] = provinceCode.toString()
                args["cityCode"] = cityCode.toString()
                args["branchBankNo"] = branchBankNo
                // The loading dialog is passed to the presenter together with the arguments.
                val loadingDialog: LoadingDialog = DialogUtil.getLoadingDialog(fragmentManager)
                presenter!!.submit(args, loadingDialog)
            }
            R.id.tvCity->{
                hideSoftInput()
                AddressPicker.show(context!!, object : AddressPickListener{
                    override fun onAddressPicked(provinceCode: Int, cityCode: Int, address: String) {
                        // A branch picked for another city is dropped, so one of the new city is asked for.
                        if (cityCode != this@BankModifyFragment.cityCode) {
                            branchBankNo = ""
                            mBinding.tvBank.text = ""
                        }
                        // The setters are called because the parameter names shadow the fields
                        // here.
                        setProvinceCode(provinceCode)
                        setCityCode(cityCode)
                        mBinding.tvCity.text = address
                    }
                })
            }
        }
    }

    companion object Launcher {
        fun start(fragment: SupportFragment, data : Bundle?) {
            val modifyFragment = BankModifyFragment()
            modifyFragment.arguments = data
            // Started for a result with request code 10, so BankFragment's onFragmentResult sees
            // the RESULT_OK set after a successful submit.
            fragment.startForResult(modifyFragment, 10)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("修改银行卡")
    }
}
