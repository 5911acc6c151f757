/*
 * Shows a withdrawal screen with two account tabs, TPAD and CREDIT_CARD, and drives a
 * WithdrawPresenter through a chain of callbacks. A pull-to-refresh loads the account for the
 * selected tab and the bank card, and caches both in the fragment's model. Pressing withdraw
 * validates the amount, then goes fee query, fee confirmation dialog, sign check, and finally
 * either a web form or the actual withdrawal. On success the fragment reports RESULT_OK to its
 * caller and pops itself. The businessCode field decides which tab's data is shown, sent and
 * accepted.
 */
package com.zentevia.klbb.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.dialog.LoadingDialog
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.AccountBean
import com.zentevia.klbb.model.resp.BankCardInfoBean
import com.zentevia.klbb.model.resp.WithdrawFeeBean
import com.zentevia.klbb.ui.personal.BankModifyFragment
import com.zentevia.klbb.ui.withdraw.CheckWebFragment
import app.event.WithdrawDoneEvent
import app.state.AccountState
import app.ui.databinding.FragmentWithdrawBinding
import app.view.WithdrawView
import com.velrorio.base.util.DecimalWatcher
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.util.MoneyUtils
import com.velrorio.base.util.RxBus
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.util.UserSession
import com.zentevia.klbb.mvp.presenter.WithdrawPresenter
import me.yokeyword.fragmentation.SupportFragment

class WithdrawFragment : BaseFragment<FragmentWithdrawBinding, AccountState>(), WithdrawView {
    private val binding get() = mBinding

    companion object {
        /**
         * Opens the fragment with request code 100, so the caller's onFragmentResult receives the
         * RESULT_OK set in showWithdrawResult; bundle may be null.
         */
        fun start(fragment: SupportFragment, bundle: Bundle?) {
            val to = WithdrawFragment()
            to.arguments = bundle
            fragment.startForResult(to, 100)
        }
    }

    /**
     * Selected tab, either "TPAD" or "CREDIT_CARD"; it is sent with every request and used by
     * showAccount to drop responses for the other tab.
     */
    var businessCode = "TPAD"
    var presenter: WithdrawPresenter? = null
    /**
     * Bounds checked in onClick; the toast texts there spell out 10 and 98000 separately, so they
     * must be changed along with these values.
     */
    var minAmount = 10.0
    var maxAmount = 98000.0
    /**
     * Counts outstanding refresh callbacks; onWithdrawStart and onWithdrawDone each decrement it
     * and close the refresh at zero or below, so extra callbacks outside a refresh just drive it
     * negative harmlessly.
     */
    var pendingRequests = 0

    override fun getLayoutId() = R.layout.fragment_withdraw

    override fun getBindingVariable() = 62

    override fun getStatusBarColor() = R.color.title_bar_color

    override fun initView() {
        // Every other method dereferences presenter with !!, so none of them may run before this
        // assignment.
        presenter = WithdrawPresenter(this)

        HeaderStyler.style(binding.header)

        binding.swipeLayout.setEnableLoadMore(false)
        binding.swipeLayout.setOnRefreshListener {
            // one callback each for the account and the bank card request
            pendingRequests = 2
            presenter!!.loadAccount(businessCode, binding.swipeLayout, null)
            presenter!!.loadBankCard(binding.swipeLayout)
        }
        // Fires the refresh listener above, so the first load happens without user input.
        binding.swipeLayout.autoRefresh(0)

        binding.etWithdraw.addTextChangedListener(DecimalWatcher(binding.etWithdraw, 2))
        binding.btnWithdraw.setOnClickListener(this)
        binding.btnAll.setOnClickListener(this)
        binding.btnBankModify.setOnClickListener(this)
        binding.tabTpad.setOnClickListener {
            binding.tabTpad.setBackgroundResource(R.drawable.bg_withdraw_tab_selected)
            binding.tabTpad.setTextColor(resources.getColor(R.color.witea))
            binding.tabCreditCard.setBackgroundResource(R.drawable.bg_withdraw_tab_normal)
            binding.tabCreditCard.setTextColor(resources.getColor(R.color.text_black))
            // Input is cleared only on an actual tab change, so tapping the already selected tab
            // keeps the typed amount.
            if ("TPAD" != businessCode) {
                binding.etWithdraw.setText("")
            }
            businessCode = "TPAD"
            // Uses the cached account when present; otherwise loads it with a loading dialog, and
            // showAccount fills the texts once it arrives.
            if (model!!.primaryAccount != null) {
                val account = model!!.primaryAccount
                // toFloat throws on a non-numeric string, so this assumes the server sends a
                // number or an empty value; zero hides the line.
                if (!TextUtils.isEmpty(account!!.activeRewardWithdraw) && account.activeRewardWithdraw.toFloat() != 0.0f) {
                    binding.tvActive.text = "激活奖励收益: ${MoneyUtils.formatMoney(account.activeRewardWithdraw)}元"
                } else {
                    binding.tvActive.text = ""
                }
                binding.tvAvailable.text = "可提现金额: ${MoneyUtils.formatMoney(account.withdraw)}元"
                binding.tvReward.text = "返现收益: ${MoneyUtils.formatMoney(account.rebateWithdraw)}元"
                binding.tvIncome.text = "交易收益: ${MoneyUtils.formatMoney(account.profitWithdraw)}元"
            } else {
                presenter!!.loadAccount(businessCode, binding.swipeLayout, DialogUtil.getLoadingDialog(fragmentManager))
            }
        }
        binding.tabCreditCard.setOnClickListener {
            binding.tabCreditCard.setBackgroundResource(R.drawable.bg_withdraw_tab_selected)
            binding.tabCreditCard.setTextColor(resources.getColor(R.color.witea))
            binding.tabTpad.setBackgroundResource(R.drawable.bg_withdraw_tab_normal)
            binding.tabTpad.setTextColor(resources.getColor(R.color.text_black))
            if ("CREDIT_CARD" != businessCode) {
                binding.etWithdraw.setText("")
            }
            businessCode = "CREDIT_CARD"
            if (model!!.secondaryAccount != null) {
                val account = model!!.secondaryAccount
                binding.tvAvailable.text = "可提现金额: ${MoneyUtils.formatMoney(account!!.withdraw)}元"
                // The second line repeats the same withdraw amount, since this account has no
                // rebate or profit breakdown.
                binding.tvReward.text = "趣伴卡: ${MoneyUtils.formatMoney(account.withdraw)}元"
                binding.tvIncome.text = ""
                binding.tvActive.text = ""
            } else {
                presenter!!.loadAccount(businessCode, binding.swipeLayout, DialogUtil.getLoadingDialog(fragmentManager))
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            // Does nothing until showBankCard has cached the card, which then travels to
            // BankModifyFragment as a Parcelable.
            R.id.btnBankModify -> if (model!!.bankCardInfo == null) {
                return
            } else {
                val bundle = Bundle()
                bundle.putParcelable("model", model!!.bankCardInfo)
                BankModifyFragment.start(this, bundle)
            }
            R.id.btnWithdraw -> {
                // Returns silently when no card is cached or no account has been displayed yet,
                // i.e. before the first load completes.
                if (model!!.bankCardInfo == null || TextUtils.isEmpty(binding.tvAvailable.text)) {
                    return
                }
                if (binding.etWithdraw.text!!.isEmpty()) {
                    ToastHelper.showError("提现金额不能为空")
                    return
                }
                try {
                    val amount = binding.etWithdraw.text.toString().toDouble()
                    if (amount < minAmount) {
                        ToastHelper.showError("单笔提现不得低于10元")
                        return
                    }
                    if (amount > maxAmount) {
                        ToastHelper.showError("单笔提现上限为98000元")
                        return
                    }
                    // sortedMapOf orders keys alphabetically, so "amount" precedes "businessCode";
                    // amount goes as Double.toString, so typing "10" sends "10.0".
                    val params = sortedMapOf("businessCode" to businessCode, "amount" to amount.toString())
                    presenter!!.queryWithdrawFee(params, DialogUtil.getLoadingDialog(fragmentManager))
                } catch (e: Exception) {
                    ToastHelper.showError(e.message!!)
                }
            }

            // Copies the whole withdrawable string of the selected tab's cached account into the
            // input; nothing happens if it is not loaded.
            R.id.btnAll -> if (businessCode == "TPAD") {
                if (model!!.primaryAccount != null) {
                    val account = model!!.primaryAccount
                    binding.etWithdraw.setText(account?.withdraw)
                }
            } else if (model!!.secondaryAccount != null) {
                val secondaryAccount = model!!.secondaryAccount
                binding.etWithdraw.setText(secondaryAccount?.withdraw)
            }
        }
    }

    override fun showAccount(accountBean: AccountBean, businessCode: String) {
        // Ignores a response that arrives after the user switched tabs, so a slow request cannot
        // overwrite the visible tab's figures.
        if (this.businessCode != businessCode) {
            return
        }
        if (businessCode == "TPAD") {
            // Cached so that switching back to this tab shows data without a new request.
            model!!.primaryAccount = accountBean
            binding.tvAvailable.text = "可提现金额: ${MoneyUtils.formatMoney(accountBean.withdraw)}元"
            binding.tvReward.text = "返现收益: ${MoneyUtils.formatMoney(accountBean.rebateWithdraw)}元"
            if (!TextUtils.isEmpty(accountBean.activeRewardWithdraw) && accountBean.activeRewardWithdraw.toFloat() != 0.0f) {
                binding.tvActive.text = "激活奖励收益: ${MoneyUtils.formatMoney(accountBean.activeRewardWithdraw)}元"
            } else {
                binding.tvActive.text = ""
            }
            binding.tvIncome.text = "交易收益: ${MoneyUtils.formatMoney(accountBean.profitWithdraw)}元"
        } else if (businessCode == "CREDIT_CARD") {
            model!!.secondaryAccount = accountBean
            binding.tvAvailable.text = "可提现金额: ${MoneyUtils.formatMoney(accountBean.withdraw)}元"
            binding.tvReward.text = "趣伴卡: ${MoneyUtils.formatMoney(accountBean.withdraw)}元"
            binding.tvIncome.text = ""
            binding.tvActive.text = ""
        }
    }

    override fun showBankCard(bankCardInfoBean: BankCardInfoBean) {
        // Caching the card here is what unlocks the bank-modify and withdraw buttons in onClick.
        model!!.bankCardInfo = bankCardInfoBean
        binding.tvCard.text = "${bankCardInfoBean.branchBankName}  ${bankCardInfoBean.bankAccountNo}"
    }

    override fun onWithdrawStart() {
        --pendingRequests
        if (pendingRequests <= 0) {
            binding.swipeLayout.finishRefresh(0)
        }
    }

    /**
     * Third step of the withdrawal: a false "sign" flag means tax details are missing, so the user
     * is offered a web form instead; true passes the same params and loading dialog on to the
     * withdrawal itself.
     */
    override fun showWithdrawSubmitResult(jsonObject: JsonObject, params: Map<String, String>, loadingDialog: LoadingDialog) {
        val sign = jsonObject.get("sign").asBoolean
        if (!sign) {
            // The dialog is dismissed only on this branch; on the other branch it stays up and is
            // handed to presenter.withdraw.
            loadingDialog.dismiss()
            val dialog = MaterialDialog(context!!)
            dialog.title(null, "提示")
            dialog.message(null, "您将跳转到“示例代征平台”补充个人所得税报税相关信息")
            dialog.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.text_black)))
            dialog.positiveButton(null, DialogButtonHelper.colorText("前往", context!!.resources.getColor(R.color.app_common_text_color))) {
                // Flattens the "data" object into a String map for the web page; getAsString
                // throws if any value is an object or array, so all values must be primitives.
                val data = jsonObject.get("data").asJsonObject
                val map = HashMap<String, String>()
                for (entry in data.entrySet()) {
                    map[entry.key] = entry.value.asString
                }
                val bundle = Bundle()
                // The web fragment reads the URL, empty title and form data under these keys; its
                // RESULT_OK later triggers a refresh through onFragmentResult.
                bundle.putString("keyWebUrl", jsonObject.get("url").asString)
                bundle.putString("key_web_title", "")
                bundle.putSerializable("data", map)
                CheckWebFragment.start(this@WithdrawFragment, bundle)
            }
            dialog.lifecycleOwner(activity)
            dialog.cornerRadius(DensityUtils.dp2px(2), null)
            dialog.cancelOnTouchOutside(true)
            dialog.show()
        } else {
            presenter!!.withdraw(params, loadingDialog)
        }
    }

    /**
     * Second step: shows requested amount, service fee and net income from the server, and only
     * the confirm button continues to checkSign.
     */
    override fun showWithdrawFee(withdrawFeeBean: WithdrawFeeBean) {
        val dialog = MaterialDialog(context!!)
        dialog.title(null, "提示")
        dialog.message(
            null,
            "申请提现金额： ¥${withdrawFeeBean.withdraw}" +
                    "\n服务费： ¥${withdrawFeeBean.serviceFee}" +
                    "\n实际到账金额： ¥${withdrawFeeBean.income}"
        )
        dialog.positiveButton(null, DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.app_common_text_color))) {
            val params =
                sortedMapOf("amount" to binding.etWithdraw.text.toString(), "businessCode" to businessCode)
            presenter!!.checkSign(params, DialogUtil.getLoadingDialog(fragmentManager))
        }
        dialog.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.colorMainGray)), null)
        dialog.lifecycleOwner(activity)
        dialog.cornerRadius(DensityUtils.dp2px(2), null)
        dialog.cancelOnTouchOutside(true)
        dialog.show()
    }

    override fun onWithdrawDone() {
        --pendingRequests
        if (pendingRequests <= 0) {
            binding.swipeLayout.finishRefresh(0)
        }
    }

    override fun showWithdrawResult(jsonObject: JsonObject) {
        // Final step, reached only after presenter.withdraw succeeds; the message text comes
        // straight from the server response.
        ToastHelper.showSuccess(jsonObject["message"].asString)
        // The caller started this fragment with request code 100 and gets RESULT_OK here.
        // WithdrawDoneEvent is posted to RxBus before pop() runs.
        setFragmentResult(Activity.RESULT_OK, null)
        RxBus.instance.post(WithdrawDoneEvent())
        pop()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // RESULT_OK from any child fragment leads to autoRefresh(0), whatever the requestCode. This is the
        // same call initView ends with.
        if (resultCode == Activity.RESULT_OK) {
            binding.swipeLayout.autoRefresh(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("提现")
        // Throws if no user info or businessCode is loaded; the check is a substring match, so any
        // code containing "CREDIT_CARD" shows the card-opening section.
        val model = UserSession.instance.userInfoModel!!
        if (model.businessCode!!.contains("CREDIT_CARD")) {
            binding.llOpenCard.visibility = View.VISIBLE
        } else {
            binding.llOpenCard.visibility = View.GONE
        }
    }
}
