/*
 * Shows the balance, withdrawable, frozen and debt amounts of a user account in two tabs, TPAD and
 * CREDIT_CARD, and opens detail pages from the tiles. A pull to refresh, an RxBus RefreshEvent or
 * an OK result from a child screen starts a refresh that asks the presenter to load both account
 * types. The view callback showAccount caches each result by type and draws it only when it
 * matches the selected tab. onDataLoaded counts results down so the refresh indicator stops after
 * both. A keyAppType argument of DSBX hides most tiles and shows a total income figure instead.
 */
package com.zentevia.klbb.ui.personal

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.AccountBean
import com.zentevia.klbb.ui.IDFragment
import com.zentevia.klbb.ui.WithdrawFragment
import com.zentevia.klbb.ui.withdraw.IncomeWaitingFragment
import app.ui.databinding.FragmentAccountBinding
import app.env.ApiService
import app.event.RefreshEvent
import com.zentevia.klbb.mvp.presenter.AccountPresenter
import app.state.AccountState
import app.view.AccountView
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.RxBus
import com.velrorio.base.util.UserSession
import com.velrorio.base.util.MoneyUtils
import me.yokeyword.fragmentation.SupportFragment
import rx.Subscription

class AccountFragment : BaseFragment<FragmentAccountBinding, AccountState>(), AccountView {
    private val binding get() = mBinding

    companion object {
        /**
         * The given bundle becomes the fragment's arguments, which is where keyAppType is later
         * read in onViewCreated and onClick.
         */
        fun start(fragment: SupportFragment, arg: Bundle?) =
            fragment.start(AccountFragment().apply { arguments = arg })
    }

    /**
     * Holds RxBus subscriptions so onDestroy can unsubscribe them and stop events from reaching a
     * destroyed fragment.
     */
    private val subscriptions = ArrayList<Subscription>()
    // Both account types are loaded on refresh; the refresh ends once each has reported back
    private var loadTodoCount = 2

    override fun initView() {
        // Any RefreshEvent posted on the bus, from anywhere in the app, reloads both accounts
        // through the same path as a manual pull.
        subscriptions += RxBus.instance.toObservable(RefreshEvent::class.java).subscribe {
            binding.swipeLayout.autoRefresh(0)
        }
        HeaderStyler.style(binding.header)
        binding.swipeLayout.setEnableLoadMore(false)
        // The presenter must exist before the refresh listener and the tab click handlers run,
        // since they dereference it with !!.
        presenter = AccountPresenter(this)
        binding.swipeLayout.setOnRefreshListener {
            // The counter is reset before both loads start, so onDataLoaded needs exactly two
            // calls from this refresh to reach zero.
            loadTodoCount = 2
            presenter!!.load(binding.swipeLayout, "TPAD")
            presenter!!.load(binding.swipeLayout, "CREDIT_CARD")
        }
        binding.swipeLayout.autoRefresh(0)

        binding.tmWithdraw.setOnClickListener(this)
        binding.tmIncome.setOnClickListener(this)
        binding.tmIncomeMonth.setOnClickListener(this)
        binding.tmIncomeWaiting.setOnClickListener(this)
        binding.tmCanWithdraw.setOnClickListener(this)
    }

    /**
     * Stays null until initView assigns it.
     */
    var presenter: AccountPresenter? = null
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only an OK result triggers a reload. Cancelled or other result codes leave the shown
        // figures unchanged.
        if (resultCode == Activity.RESULT_OK)
            binding.swipeLayout.autoRefresh(0)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.tmWithdraw -> {
                // Withdrawal opens directly only when the settle status in the session equals this
                // exact string. Any other value, including null, shows a dialog that offers to
                // open IDFragment instead.
                if (UserSession.instance.USER_SETTLE_STATUS == "已绑定"){
                    WithdrawFragment.start(this, null)
                }else{
                    MaterialDialog(context!!).apply {
                        title(text = "提示")
                        message(text = "您还未绑定银行卡,前往绑卡？")
                        // Button colors are read from the current activity's resources, so this
                        // needs LoginManager to report a live activity.
                        negativeButton(text = DialogButtonHelper.colorText("取消", LoginManager.currentActivity()!!.resources.getColor(
                            R.color.color_39f)))
                        positiveButton(text = DialogButtonHelper.colorText("前往", LoginManager.currentActivity()!!.resources.getColor(
                            R.color.color_39f))){
                            IDFragment.start(this@AccountFragment, null)
                        }
                        cornerRadius(literalDp = DensityUtils.dp2px(2))
                        cancelOnTouchOutside(false)
                    }.show()
                }
            }
            R.id.tmCanWithdraw -> {
                WebFragment.start(this, Bundle().apply {
                    putString(
                        "keyWebUrl",
                        ApiService.currentEnv.url + "flow/can-withdraw"
                    )
                    putString("key_web_title", "可提明细")
                })
            }
            R.id.tmIncome -> {
                // The same tile opens a different page and title depending on keyAppType. A
                // missing argument or bundle counts as not DSBX.
                if (arguments?.getString("keyAppType", "") == "DSBX"){
                    WebFragment.start(this, Bundle().apply {
                        putString(
                            "keyWebUrl",
                            ApiService.currentEnv.url + "standingbook/income"
                        )
                        putString("key_web_title", "收入查询")
                    })
                }else{
                    WebFragment.start(this, Bundle().apply {
                        putString(
                            "keyWebUrl",
                            ApiService.currentEnv.url + "flow/flow"
                        )
                        putString("key_web_title", "收支明细")
                    })
                }

            }
            R.id.tmIncomeMonth -> {
                WebFragment.start(this, Bundle().apply {
                    putString(
                        "keyWebUrl",
                        ApiService.currentEnv.url + "flow/month"
                    )
                    putString("key_web_title", "月结明细")
                })
            }
            R.id.tmIncomeWaiting -> {
                // Unlike the other tiles, this opens a native screen rather than a WebFragment.
                start(IncomeWaitingFragment())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing before clearing ends every bus subscription taken in initView. Clearing
        // only drops the references.
        subscriptions.forEach { it.unsubscribe() }
        subscriptions.clear()
    }

    override fun getBindingVariable(): Int = 1
    
    override fun getStatusBarColor():Int = R.color.colorBackground

    override fun getLayoutId(): Int = R.layout.fragment_account

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("账户余额")
        // The open-card section is toggled only when both the user model and its businessCode are
        // present. Otherwise it keeps the visibility set in the layout.
        UserSession.instance.userInfoModel?.let {
            it.businessCode?.let {
                if (it.contains("CREDIT_CARD")){
                    binding.llOpenCard.visibility = View.VISIBLE
                }else{
                    binding.llOpenCard.visibility = View.GONE
                }
            }
        }

        // In DSBX mode pulling to refresh is disabled, and the balance view shows dsTotalIncome
        // formatted by MoneyUtils instead of an account balance. The !! assumes a logged-in user
        // model.
        if (arguments?.getString("keyAppType", "") == "DSBX") {
            binding.llBalance.visibility = View.GONE
            binding.llAvailable.visibility = View.GONE
            binding.llWaiting.visibility = View.GONE
            binding.tmWithdraw.visibility = View.GONE
            binding.tmIncomeMonth.visibility = View.GONE
            binding.tmIncomeWaiting.visibility = View.GONE
            binding.vDivider.visibility = View.GONE
            binding.swipeLayout.setEnableRefresh(false)
            binding.balanceView.setmNumText(MoneyUtils.formatMoney((UserSession.instance.userInfoModel)!!.dsTotalIncome.toString()))
        }
        // Selecting a tab restyles both tabs, records the selection in businessCode, then redraws
        // from the cached bean, or loads it when that type has not arrived yet.
        binding.tvSd.setOnClickListener {
            binding.tvSd.setBackgroundResource(R.mipmap.bg_chose_select)
            binding.tvSd.setTextColor(resources.getColor(R.color.white))

            binding.tvBk.setBackgroundResource(0)
            binding.tvBk.alpha = 1.0f
            binding.tvBk.setTextColor(resources.getColor(R.color.color_333))
            // This must be set before showAccount runs, because showAccount draws only data whose
            // type equals the selected code.
            businessCode = "TPAD"
            if (tpadAccount == null) {
                presenter!!.load(binding.swipeLayout, businessCode)
            } else {
                showAccount(tpadAccount!!, businessCode)
            }
        }

        binding.tvBk.setOnClickListener {
            binding.tvBk.setBackgroundResource(R.mipmap.bg_chose_select)
            binding.tvBk.setTextColor(resources.getColor(R.color.white))

            binding.tvSd.setBackgroundResource(0)
            binding.tvSd.alpha = 1.0f
            binding.tvSd.setTextColor(resources.getColor(R.color.color_333))
            businessCode = "CREDIT_CARD"
            if (creditCardAccount == null) {
                presenter!!.load(binding.swipeLayout, businessCode)
            } else {
                showAccount(creditCardAccount!!, businessCode)
            }
        }
    }

    override fun onDataLoaded() {
        loadTodoCount--
        if (loadTodoCount <= 0) {
            binding.swipeLayout.finishRefresh(0)
        }
    }

    var tpadAccount: AccountBean? = null
    var creditCardAccount: AccountBean? = null

    /**
     * The selected tab starts as TPAD, matching the tab state on first display.
     */
    var businessCode = "TPAD"

    override fun showAccount(accountBean: AccountBean, businessCode: String) {
        // Missing amounts default to "0" so the number views and MoneyUtils.formatMoney below
        // always receive a string. The defaults are written into the bean, so they also stay in
        // the cached copy.
        if (null == accountBean.freeze) accountBean.freeze = "0"
        if (null == accountBean.debt) accountBean.debt = "0"
        if (null == accountBean.withdraw) accountBean.withdraw = "0"
        if (null == accountBean.balance) accountBean.balance = "0"
        // Only the two known codes are cached. A bean for any other code is neither cached nor
        // drawn, since the selected code is always one of these two.
        if ("TPAD" == businessCode) {
            tpadAccount = accountBean
        } else if ("CREDIT_CARD" == businessCode) {
            creditCardAccount = accountBean
        }

        // Both branches apply the same check. A response for a tab other than the selected one is
        // still cached above, but it does not overwrite the number views and detail texts below.
        if (creditCardAccount == null) {
            if (this.businessCode != businessCode) {
                return
            }
        } else {
            if (this.businessCode != businessCode) {
                return
            }
        }
        binding.balanceView.setmNumText(accountBean.balance)
        binding.withdrawView.setmNumText(accountBean.withdraw)
        binding.freezeView.setmNumText(accountBean.freeze)
        binding.debtView.setmNumText(accountBean.debt)
        // Each detail line shows the same value as its number view above, formatted by MoneyUtils
        // with a currency suffix appended.
        binding.tvAll.text = MoneyUtils.formatMoney(accountBean.balance) + "元"
        binding.tvReady.text = MoneyUtils.formatMoney(accountBean.withdraw) + "元"
        binding.tvFreezing.text = MoneyUtils.formatMoney(accountBean.freeze) + "元"
        binding.tvWaiting.text = MoneyUtils.formatMoney(accountBean.debt) + "元"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
