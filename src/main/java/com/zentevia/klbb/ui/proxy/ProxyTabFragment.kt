/*
 * Shows the partner tab: pull-to-refresh loads partner info and the bank-setting flag, and each
 * row opens a page or a dialog. The presenter is built in initView and calls back into
 * showPartnerInfo, showPartnerResult and onLoadFinished. pendingCount is the shared counter that
 * decides when the refresh spinner stops. Partner info is kept on the fragment's model, and the
 * refresh and referee-dialog paths both read it. After the first layout pass, the top padding of
 * flLayout is animated down to zero.
 */
package com.zentevia.klbb.ui.proxy

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.PartnerBaseInfoBean
import com.zentevia.klbb.ui.IDFragment
import com.zentevia.klbb.ui.MainFragment
import com.velrorio.base.callback.AuthCallback
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.UserSession
import app.env.ApiService
import app.ui.databinding.FragmentTabProxyBinding as ProxyTabBinding
import com.velrorio.base.util.HeaderStyler
import com.zentevia.klbb.mvp.presenter.ProxyTabPresenter
import app.view.PartnerInfoView
import app.state.PartnerBaseInfoState
import com.scwang.smart.refresh.header.MaterialHeader

/**
 * 合作方Tab的视图
 *
 * @property presenter ProxyTabPresenter?
 * @property pendingCount Int
 *
 */
class ProxyTabFragment : BaseFragment<ProxyTabBinding, PartnerBaseInfoState>(), PartnerInfoView {

    /**
     * Created in initView, and used with !! in the refresh listener, so initView must run before
     * any refresh.
     */
    private var presenter: ProxyTabPresenter? = null
    /**
     * Set back to 2 on every refresh, one for each request sent. Each completion callback takes
     * one off, and the spinner closes once it reaches 0 or less.
     */
    var pendingCount = 2  //需要等待完成的异步加载数量
    private var paddingAnimator: ValueAnimator? = null

    /**
     * Alias for the BaseFragment model. It holds the partnerBaseInfo written by showPartnerInfo.
     */
    private val state get() = model
    /**
     * Thin extension wrappers, so call sites read as setHeader, getColorButtonText and
     * getColorSpanText.
     */
    private fun HeaderStyler.setHeader(header: MaterialHeader) = style(header)
    private fun DialogButtonHelper.getColorButtonText(text: String, color: Int) = colorText(text, color)
    private fun DialogButtonHelper.getColorSpanText(text: String, color: Int, start: Int, end: Int) = colorSpan(text, color, start, end)

    override fun initView() {
        presenter = ProxyTabPresenter(this)
        HeaderStyler.setHeader(mBinding.header)
        // Every refresh, including the first automatic one, sends both presenter requests with the
        // layout attached.
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The parent ProxyFragment is refreshed only once partner info has loaded. That
                // skips the initial load, and the cast needs the parent to be a ProxyFragment.
                if (state!!.partnerBaseInfo != null) {
                    val proxyFragment = parentFragment as ProxyFragment
                    proxyFragment.refreshData()
                }
                // Reset before the two requests so the counter matches the number still
                // outstanding.
                pendingCount = 2
                presenter!!.requestPartnerInfo(mBinding.swipeLayout)
                presenter!!.requestBankSetting(mBinding.swipeLayout)
            }
        })
        mBinding.swipeLayout.setEnableLoadMore(false)
        // Starts a refresh with no delay, so the first load goes through the same onRefresh path.
        mBinding.swipeLayout.autoRefresh(0)
        // All four rows send their clicks to onClick below.
        mBinding.rlProxyPost.setOnClickListener(this)
        mBinding.rlProxyManage.setOnClickListener(this)
        mBinding.rlProxyExpand.setOnClickListener(this)
        mBinding.rlBankSetting.setOnClickListener(this)
    }

    override fun showPartnerInfo(partnerBaseInfoBean: PartnerBaseInfoBean?) {
        // A null bean clears the stored info. The referee dialog then does nothing, and the next
        // refresh skips the parent refresh.
        state!!.partnerBaseInfo = partnerBaseInfoBean
    }

    override fun showPartnerResult(jsonObject: JsonObject?) {
        // The bank-setting row is shown only when the "message" field reads as boolean true. A
        // null object or a missing key hides it.
        if (jsonObject?.get("message")?.asBoolean == true) {
            mBinding.rlBankSetting.visibility = View.VISIBLE
        } else {
            mBinding.rlBankSetting.visibility = View.GONE
        }
    }
    /**
     * 每个请求完成时调用，全部完成后结束刷新。
     */
    override fun onLoadFinished() {
        // Example: after a refresh resets the counter to 2, the first call leaves 1 and the second
        // leaves 0, which ends the refresh.
        pendingCount--
        if (pendingCount <= 0) {
            mBinding.swipeLayout.finishRefresh(0)
        }
    }

    override fun onLoadStarted() {
        // Takes from the same counter, under the same threshold, as onLoadFinished.
        pendingCount -= 1
        if (pendingCount <= 0) {
            mBinding.swipeLayout.finishRefresh(0)
        }
    }

    override fun getBindingVariable(): Int {
        // Fixed binding variable id handed to BaseFragment.
        return 34
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_proxy
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A non-null view is required. Only the four registered row ids are handled.
        when(v!!.getId()){
            R.id.rlProxyManage -> {  //合作方管理
                MobclickAgent.onEvent(context, "htkPageEvent", mutableMapOf("htkAgent" to "合作方管理"))
                // The auth result picks the page. AUTHED opens partner management, and any other
                // status opens IDFragment.
                UserSession.instance.checkAuth(object : AuthCallback {
                    override fun onAuthResult(authStatus : AuthCallback.AuthStatus) {
                        if (authStatus == AuthCallback.AuthStatus.AUTHED) {      //已实名
                            var parent = parentFragment
                            // Walks up the parent chain until it reaches MainFragment, which is
                            // the host the next page is started from.
                            while (parent !is MainFragment) {
                                parent = parent!!.parentFragment
                            }
                            ProxyManageFragment.start(parent, null)
                        } else {                      //未实名
                            var parent = parentFragment
                            while (parent !is MainFragment) {
                                parent = parent!!.parentFragment
                            }
                            IDFragment.start(parent, null)
                        }
                    }
                })
            }
            R.id.rlBankSetting -> {  //办卡收益设置
                val args = Bundle()
                // The web page URL is the current environment's base URL with this path appended.
                // It is passed along with a title in the args bundle.
                args.putString("keyWebUrl", ApiService.currentEnv.url + "agent/credit_card/profit_settings")
                args.putString("key_web_title", "办卡收益设置")
                var parent = parentFragment
                while (parent !is MainFragment) {
                    parent = parent!!.parentFragment
                }
                WebFragment.start(parent, args)
            }
            R.id.rlProxyExpand -> { //合作方拓展
                MobclickAgent.onEvent(context, "htkPageEvent", mutableMapOf("htkAgent" to "合作方拓展"))
                // Same auth branching as partner management, but an authed user opens
                // ProxyExpandOuterFragment.
                UserSession.instance.checkAuth(object : AuthCallback {
                    override fun onAuthResult(authStatus : AuthCallback.AuthStatus) {
                        if (authStatus == AuthCallback.AuthStatus.AUTHED) {      //已实名
                            var parent = parentFragment
                            while (parent !is MainFragment) {
                                parent = parent!!.parentFragment
                            }
                            ProxyExpandOuterFragment.start(parent, null)
                        } else {                      //未实名
                            var parent = parentFragment
                            while (parent !is MainFragment) {
                                parent = parent!!.parentFragment
                            }
                            IDFragment.start(parent, null)
                        }
                    }
                })
            }
            R.id.rlProxyPost -> { //推荐人信息
                // Nothing happens before partner info has loaded.
                if (state!!.partnerBaseInfo == null)return
                val tell = "推荐人电话" + state!!.partnerBaseInfo!!.parentPhoneNo
                MaterialDialog(context!!).show {
                    title(text = "提示")
                    // The span starts at 5, the length of the prefix 推荐人电话, and covers the phone
                    // number. Example: an 11-digit number is colored from 5 to 16.
                    message(text = DialogButtonHelper.getColorSpanText(tell, this@ProxyTabFragment.context!!.resources.getColor(R.color.color151B26), 5, 5 + state!!.partnerBaseInfo!!.parentPhoneNo.length
                    ))
                    negativeButton(text = DialogButtonHelper.getColorButtonText("取消", this@ProxyTabFragment.context!!.resources.getColor(R.color.colorPrimary)))
                    positiveButton(text = DialogButtonHelper.getColorButtonText("拨打", this@ProxyTabFragment.context!!.resources.getColor(R.color.colorPrimary))) {
                        // The positive button hands the stored referee phone number to the dialer.
                        dialPhone(state!!.partnerBaseInfo!!.parentPhoneNo)
                    }
                    // The dialog is tied to the activity lifecycle.
                    lifecycleOwner(activity!!)
                    cornerRadius(DensityUtils.dp2px(2), null)
                    // Not cancelable, so only the two buttons close it.
                    cancelable(false)
                }
            }
        }
    }

    private fun dialPhone(phone : String){
        // ACTION_DIAL opens the dialer with the number filled in. It places no call itself.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phone")
        intent.data = data
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Waits for the first layout so that flLayout's paddingTop has its real value before the
        // animation reads it.
        mBinding.flLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so the animation starts only once, not on every
                // later layout pass.
                mBinding.flLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                startPaddingAnimation()
            }
        })
    }

    /**
     * 通过属性动画把当前布局的paddingTop设置为0
     */
    fun startPaddingAnimation() {
        // Animates from the current top padding down to 0. Example: a paddingTop of 120 steps from
        // 120 to 0 over 300 ms.
        paddingAnimator = ValueAnimator.ofInt(mBinding.flLayout.paddingTop, 0)
        paddingAnimator!!.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                // Each frame sets left, right and bottom padding to 0 and top to the animated
                // value.
                mBinding.flLayout.setPadding(0, animator.animatedValue as Int, 0, 0)
            }
        })
        paddingAnimator!!.interpolator = DecelerateInterpolator()
        paddingAnimator!!.duration = 300L
        paddingAnimator!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a running animator is cancelled and cleared. One that has already finished stays
        // referenced.
        if (paddingAnimator?.isRunning == true) {
            paddingAnimator!!.cancel()
            paddingAnimator!!.removeAllUpdateListeners()
            paddingAnimator = null
        }
    }
}
