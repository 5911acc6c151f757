/*
 * Shows a personal-centre page with a balance, a cache size, a push switch, a bank-binding label,
 * server-driven menu entries and rows that open other pages or dialogs. onViewCreated creates a
 * PersonalPresenter and wires pull-to-refresh. Each refresh starts several presenter requests, and
 * the MainView callbacks fill the views and copy user fields into the shared UserSession.
 * loadRequestCount is shared by those callbacks and stops the refresh spinner only when it reaches
 * zero. The push-switch listener is attached only after the first user-info load, so setting the
 * switch's first state sends no update.
 */
package com.zentevia.klbb.ui.personal

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.velrorio.base.callback.AuthCallback
import com.velrorio.base.callback.PermissionCallback
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.PayUtil
import com.velrorio.base.util.PermissionHelper
import com.velrorio.base.util.RxBus
import com.velrorio.base.util.UserSession
import com.bumptech.glide.Glide
import app.ui.databinding.FragmentDsPersonalBinding
import com.fenvetix.lib.util.constants.RouterPaths
import app.event.RefreshEvent
import com.zentevia.klbb.mvp.presenter.PersonalPresenter
import app.state.UserProfileState
import com.velrorio.base.util.CacheUtils as CacheUtil
import com.velrorio.base.util.HeaderStyler
import app.view.MainView
import com.velrorio.base.util.MoneyUtils as AmountUtil
import com.velrorio.base.util.ToastHelper
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.velrorio.base.model.UserInfoBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.MenuBean
import com.zentevia.klbb.model.resp.NoticeInfoUnReadBean
import com.zentevia.klbb.model.resp.PersonalDetailBean
import com.zentevia.klbb.model.resp.PushBean
import com.fenvetix.wtb.router.IAppRouter
import com.zentevia.klbb.ui.IDFragment
import com.zentevia.klbb.ui.MessageFragment
import com.fenvetix.wtb.router.RouterUtil
import com.zentevia.klbb.ui.personal.safe.SafeSettingFragment
import me.yokeyword.fragmentation.SupportFragment
import rx.Subscription
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Implements MainView so the presenter can hand results back. The fragment must sit inside a
 * SupportFragment parent, because every navigation below casts parentFragment to that type and
 * would throw a ClassCastException otherwise.
 */
class DSPersonalFragment : BaseFragment<FragmentDsPersonalBinding, UserProfileState>(), MainView {
    /**
     * Set by setupPushSwitch so the push listener is attached at most once, however often
     * showUserInfo runs.
     */
    private var isListenerSet = false
    /**
     * Holds the RxBus subscriptions made in onViewCreated so onDestroy can cancel them.
     */
    private val subscriptions = ArrayList<Subscription>()

    override fun getStatusBarColor(): Int {
        return R.color.title_bar_color
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ds_personal
    }

    override fun getBindingVariable(): Int {
        return 27
    }

    private var presenter: PersonalPresenter? = null

    /**
     * Relies on onViewCreated having already created the presenter, since presenter!! throws while
     * it is still null.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (isLoggedIn()) {
            // When userInfoModel is null, the safe call gives null and toString() turns it into
            // the text "null", which is what reaches formatAmount.
            mBinding.tvBalance.text = AmountUtil.formatAmount(UserSession.getInstance().userInfoModel?.dsTotalIncome.toString())
        }

        // Reloads only when more than 120000 ms have passed since LAST_REFRESH_TIME, which
        // showUserInfo stamps. For example, a return 90 s after the last load skips the reload,
        // while one 150 s after it runs the reload.
        if (System.currentTimeMillis() - UserSession.getInstance().LAST_REFRESH_TIME > 2 * 60 * 1000) {
            loadRequestCount++
            presenter!!.refresh(mBinding.swipeLayout)
            // The cache label is recomputed on each reload so it reflects files written while the
            // page was hidden.
            mBinding.tvCache.text = CacheUtil.getTotalCacheSize(LoginManager.getContext())
            presenter!!.loadData(null)
        }
    }

    override fun showError(msg: String) {

    }

    fun onEmptyData() {

    }

    /**
     * Pre-decrements, then compares. A count of 1 becomes 0 and stops the spinner, and a count
     * already at 0 becomes -1 and still stops it.
     */
    override fun onEmpty() {
        if (--loadRequestCount <= 0) {
            mBinding.swipeLayout.finishRefresh(0)
        }
    }

    /**
     * Receives the loaded user profile, reports the first-login and cold-start analytics events,
     * and copies the profile into the shared UserSession.
     */
    override fun showUserInfo(userInfoBean: UserInfoBean) {
        // An empty AGENT_NO together with isLoginStatus marks the first profile load after a
        // login. isLoginStatus is cleared at once, so these two events are sent only once per
        // login.
        if (TextUtils.isEmpty(UserSession.getInstance().AGENT_NO) && UserSession.getInstance().isLoginStatus) {
            UserSession.getInstance().isLoginStatus = false
            UserSession.getInstance().AGENT_NO = userInfoBean.agentNo
            val map: MutableMap<String, String> = LinkedHashMap()
            map.put("htkLoginName", userInfoBean.agentNo)
            MobclickAgent.onEvent(context, "htkLogin", map)
            MobclickAgent.onEvent(context, "User_Register_Success")
        }
        // hasSendColdStartInfo is set before the event is sent, so later profile loads in the same
        // session skip it.
        if (UserSession.getInstance().coldStartWithToken && !UserSession.getInstance().hasSendColdStartInfo) {
            UserSession.getInstance().hasSendColdStartInfo = true
            val map: MutableMap<String, String> = LinkedHashMap()
            map.put("htkLoginName", userInfoBean.agentNo)
            MobclickAgent.onEvent(context, "htkColdLogin", map)
        }
        // Null code lists are replaced with empty ones before the bean is stored, so later readers
        // of userInfoModel get a list rather than null.
        if (userInfoBean.businessCode == null) {
            userInfoBean.businessCode = ArrayList()
        }
        if (userInfoBean.businessCodeSign == null) {
            userInfoBean.businessCodeSign = ArrayList()
        }
        model.userInfo = userInfoBean
        // Stamping the time here is what lets onSupportVisible skip reloads for the next two
        // minutes.
        UserSession.getInstance().LAST_REFRESH_TIME = System.currentTimeMillis()
        UserSession.getInstance().userInfoModel = userInfoBean
        UserSession.getInstance().USER_IS_AUTH = userInfoBean.realNameStatus
        UserSession.getInstance().USER_SETTLE_STATUS = userInfoBean.settleStatus
        UserSession.getInstance().IS_PUSH = userInfoBean.isPush
        UserSession.getInstance().HOT_LINE = userInfoBean.hotLine
        UserSession.getInstance().ROLE = userInfoBean.role
        UserSession.getInstance().AGENT_NO = userInfoBean.agentNo
        UserSession.getInstance().LEVEL = userInfoBean.level
        UserSession.getInstance().INVOICE = userInfoBean.invoice
        UserSession.getInstance().AGENCY_NO = userInfoBean.agencyNo
        UserSession.getInstance().PARENT_AGENT_NO = userInfoBean.parentAgentNo
        // phoneNo is copied only if showPersonalDetail has already delivered its bean; if the
        // detail arrives later, the phone number is not written here.
        if (model.personalDetail != null) {
            UserSession.getInstance().userInfoModel!!.phoneNo = model.personalDetail!!.phoneNo
        }
        if (UserSession.getInstance().userInfoModel != null) {
            // "YES" checks the switch. Any other value, including null, also checks it unless it
            // is exactly "NO". A null IS_PUSH therefore shows the switch as on.
            if ("YES" == UserSession.getInstance().IS_PUSH) {
                mBinding.swPush.isChecked = true
            } else {
                mBinding.swPush.setChecked("NO" != (UserSession.getInstance().IS_PUSH))
            }
        }
        // Called after the switch state is set, so on the first load that state change happens
        // before any listener exists and does not call updatePushSwitch.
        setupPushSwitch()
        // The settle status is compared with the literal "已绑定" (bound). Any other value, including
        // null, shows the "去绑定>" (go bind) label.
        if ("已绑定" == UserSession.getInstance().USER_SETTLE_STATUS) {
            mBinding.tvBankBind.text = "已绑定>"
        } else {
            mBinding.tvBankBind.text = "去绑定>"
        }
    }

    override fun showPersonalDetail(personalDetailBean: PersonalDetailBean) {
        model.personalDetail = personalDetailBean
    }

    /**
     * msg is ignored. The method only inverts the switch's current state without calling
     * updatePushSwitch, then attaches a listener that behaves like the one from setupPushSwitch.
     */
    override fun showMessage(msg: String) {
        // 1. 在程序化改变状态前，先移除监听器，防止回调被触发
        mBinding.swPush.setOnCheckedChangeListener(null)

        // 2. 安全地改变状态
        mBinding.swPush.isChecked = !mBinding.swPush.isChecked

        // 3. 在状态改变后，再把监听器重新设置回来，为下一次用户点击做准备
        mBinding.swPush.setOnCheckedChangeListener { compoundButton, b ->
            presenter!!.updatePushSwitch(if (b) "YES" else "NO")
        }
    }

    /**
     * Shows the red notice icon when the unread count converted by toInt is above zero, and the
     * plain icon otherwise.
     */
    override fun showUnreadNotices(data: NoticeInfoUnReadBean) {
        if (data.unRead.toInt() > 0) {
            mBinding.ivNotice.setImageResource(R.mipmap.bb_ic_notice_red)
        } else {
            mBinding.ivNotice.setImageResource(R.mipmap.bb_ic_notice)
        }
    }

    /**
     * Rebuilds the server-driven menu rows inside llContainer. The container's last child is a
     * fixed trailing view that is never removed.
     */
    override fun showMenus(menus: List<MenuBean>) {
        if (!menus.isEmpty()) {
            mBinding.llContainer.visibility = View.VISIBLE
            // Removes from the front until only the trailing view is left. For example, [a, b,
            // trailing] becomes [trailing].
            while (mBinding.llContainer.childCount > 1) {
                mBinding.llContainer.removeViewAt(0)
            }
            for (menuBean: MenuBean in menus) {
                // Menus with isShow false are skipped, so a list made only of hidden menus leaves
                // just the trailing view and the container is hidden by the check below.
                if (!menuBean.isShow) continue
                val itemView: View = LayoutInflater.from(context).inflate(R.layout.custom_menu, null)
                val ivIcon: ImageView = itemView.findViewById(R.id.icon)
                val tvName: TextView = itemView.findViewById(R.id.tv_title)
                val tvDesc: TextView = itemView.findViewById(R.id.tv_desc)
                Glide.with(context!!).load(menuBean.iconUrl).into(ivIcon)
                tvName.setText(menuBean.menuName)
                if (!TextUtils.isEmpty(menuBean.menuDesc)) {
                    // The description is treated as HTML, so markup in menuDesc becomes styled
                    // text.
                    tvDesc.setText(Html.fromHtml(menuBean.menuDesc))
                }
                itemView.setOnClickListener {
                    if (menuBean.extJson != null) {
                        val ext: MenuBean.ExtJson = menuBean.extJson
                        // A menu whose extJson type is "XCX" opens a WeChat mini-program named by
                        // extJson.userName and extJson.path. Any other extJson type opens a web
                        // page only when h5Url is non-empty.
                        if ("XCX" == ext.type) {
                            // When the WeChat check fails, only a toast asking the user to install
                            // WeChat is shown and nothing opens.
                            if (PayUtil.checkWechat()) {
                                val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                                val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
                                req.userName = menuBean.extJson.userName //原始ID
                                req.path = menuBean.extJson.path //拉起小程序页面的可带参路径
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                                api.sendReq(req)//拉起微信
                            } else {
                                ToastHelper.showWarning("请先安装微信")
                            }
                        } else if (!TextUtils.isEmpty(menuBean.h5Url)) {
                            val bundle = Bundle()
                            bundle.putString("key_web_title", menuBean.menuName)
                            bundle.putString("keyWebUrl", menuBean.h5Url)
                            WebFragment.start(parentFragment as SupportFragment, bundle)
                        }
                    } else {
                        // Without extJson, the web page is opened with whatever h5Url holds.
                        val bundle = Bundle()
                        bundle.putString("key_web_title", menuBean.menuName)
                        bundle.putString("keyWebUrl", menuBean.h5Url)
                        WebFragment.start(parentFragment as SupportFragment, bundle)
                    }
                }
                // Inserting at childCount - 1 keeps the trailing view last and the menus in list
                // order. For example, [trailing] becomes [m1, trailing], then [m1, m2, trailing].
                mBinding.llContainer.addView(itemView, mBinding.llContainer.childCount - 1)
            }
            if (mBinding.llContainer.childCount == 1) {
                mBinding.llContainer.visibility = View.GONE
            }
        } else {
            mBinding.llContainer.visibility = View.GONE
        }
    }

    /**
     * Stores the push value sent with the result and shows the server's message; the switch itself
     * is not changed here.
     */
    override fun showPush(pushType: String, pushBean: PushBean) {
        UserSession.getInstance().IS_PUSH = pushType
        ToastHelper.show(pushBean.getMessage())
    }

    override fun onLoggedOut() {
        // Shares the decrement-and-finish rule with onEmpty and onRefreshDone.
        if (--loadRequestCount <= 0) {
            mBinding.swipeLayout.finishRefresh(0)
        }
    }

    override fun onRefreshDone() {
        if (--loadRequestCount <= 0) {
            mBinding.swipeLayout.finishRefresh(0)
        }
    }

    /**
     * view!! throws on a null view. An id not listed below does nothing.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view!!.id) {
            R.id.iv_message -> MessageFragment.start(parentFragment as SupportFragment, null)
            R.id.ll_about -> AboutUsFragment.start(parentFragment as SupportFragment, null)
            // checkAuth reports through a callback. Only the AUTHED status opens the target page,
            // and any other status sends the user to IDFragment.
            R.id.rl_account -> UserSession.getInstance().checkAuth(object : AuthCallback {
                override fun onAuthResult(authStatus: AuthCallback.AuthStatus) {
                    if (authStatus == AuthCallback.AuthStatus.AUTHED) {
                        val bundle = Bundle()
                        bundle.putString("keyAppType", "DSBX")
                        AccountFragment.start(parentFragment as SupportFragment, bundle)
                    } else {
                        IDFragment.start(parentFragment as SupportFragment, null)
                    }
                }
            })
            R.id.ll_bank -> UserSession.getInstance().checkAuth(object : AuthCallback {
                override fun onAuthResult(authStatus: AuthCallback.AuthStatus) {
                    if (authStatus == AuthCallback.AuthStatus.AUTHED) {
                        // The bank page also needs the settle status "已绑定" (bound). An authed user
                        // who is not bound goes to IDFragment too.
                        if ("已绑定" == UserSession.getInstance().USER_SETTLE_STATUS) {
                            BankFragment.start(parentFragment as SupportFragment, null)
                        } else {
                            IDFragment.start(parentFragment as SupportFragment, null)
                        }
                    } else {
                        IDFragment.start(parentFragment as SupportFragment, null)
                    }
                }
            })
            R.id.rl_personal_info -> UserSession.getInstance().checkAuth(object : AuthCallback {
                override fun onAuthResult(authStatus: AuthCallback.AuthStatus) {
                    if (authStatus == AuthCallback.AuthStatus.AUTHED) {
                        DSPersonalInfoFragment.start(parentFragment as SupportFragment, null)
                    } else {
                        IDFragment.start(parentFragment as SupportFragment, null)
                    }
                }
            })
            R.id.ll_feedback -> FeedbackFragment.start(parentFragment as SupportFragment, null)
            R.id.ll_reset -> ResetPwdFragment.start(parentFragment as SupportFragment, null)
            R.id.ll_safe -> SafeSettingFragment.start(parentFragment as SupportFragment, null)
            R.id.ll_logout -> {
                // The dialog is not cancelable, so only its two buttons close it. Only the
                // positive button logs out.
                val dialog = MaterialDialog(context!!)
                dialog.title(null, "提示")
                dialog.message(null, "确定退出账号吗?")
                dialog.negativeButton(null, DialogButtonHelper.buildButton("取消", context!!.resources.getColor(R.color.blue)))
                dialog.positiveButton(null, DialogButtonHelper.buildButton("退出登录", context!!.resources.getColor(R.color.blue))) {
                    // The alias is removed at once, while the router logout and activity finish
                    // wait for the delayed post below.
                    UserSession.getInstance().delAlias()
                    // The app's router clears the session and opens the welcome screen 500 ms later.
                    mBinding.llAbout.postDelayed({
                        (RouterUtil.get(RouterPaths.CLASS_APP) as IAppRouter).logout()
                        activity!!.finish()
                    }, 500L)
                }
                dialog.lifecycleOwner(activity)
                dialog.cornerRadius(DensityUtils.dp(2), null)
                dialog.cancelable(false)
                dialog.show()
            }
            R.id.ll_phone -> {
                val dialog = MaterialDialog(context!!)
                dialog.title(null, "提示")
                // The span from 6 to 11 colours the last five characters. The prefix "拨打客服电话" is 6
                // characters long, so the span covers exactly the digits "98765".
                dialog.message(null, DialogButtonHelper.buildSpan("拨打客服电话98765", context!!.resources.getColor(R.color.red_dark), 6, 11))
                dialog.negativeButton(null, DialogButtonHelper.buildButton("取消", context!!.resources.getColor(R.color.blue)))
                dialog.positiveButton(null, DialogButtonHelper.buildButton("拨打", context!!.resources.getColor(R.color.blue))) {
                    // The number passed here must match the digits shown in the message above.
                    dialPhone("98765")
                }
                dialog.lifecycleOwner(this)
                dialog.cornerRadius(DensityUtils.dp(2), null)
                dialog.cancelable(false)
                dialog.show()
            }
            R.id.ll_cache -> this.confirmClearCache()
            R.id.ll_upgrade -> Beta.checkUpgrade()
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    private fun dialPhone(phone: String) {
        val intent = Intent("android.intent.action.DIAL")
        intent.setData(Uri.parse("tel:$phone"))
        this.startActivity(intent)
    }

    /**
     * Asks the user to confirm, then deletes the cache and shows the new size.
     */
    private fun confirmClearCache() {
        // 缓存显示为 0.00KB 且缺少存储权限时，先申请权限再确认清理
        if ((mBinding.tvCache.text.toString()) == "0.00KB") {
            // The expression is true when either storage permission is PERMISSION_DENIED. The
            // permission branch is taken only when the label shows "0.00KB" and at least one of
            // the two is missing.
            if (!(ContextCompat.checkSelfPermission(context!!, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED) || !(ContextCompat.checkSelfPermission(context!!, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED)) {
                PermissionHelper.request(object : PermissionCallback {
                    override fun onGranted() {
                        // After PermissionHelper grants, XXPermissions requests the same two
                        // permissions again. The dialog opens only when z is true.
                        val request = XXPermissions.with(LoginManager.getContext())
                        request.permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        request.request(object : OnPermission {
                            override fun hasPermission(granted: List<String>, z: Boolean) {
                                if (z) {
                                    // The size is recomputed before the dialog, because with the
                                    // new permissions the "0.00KB" shown earlier may be out of
                                    // date.
                                    mBinding.tvCache.text = CacheUtil.getTotalCacheSize(LoginManager.getContext())
                                    val dialog = MaterialDialog(context!!)
                                    dialog.title(null, "提示")
                                    // The span from 0 to 12 covers the whole 12-character
                                    // question, so the entire message takes the text_black colour.
                                    dialog.message(null, DialogButtonHelper.buildSpan("您确定要删除缓存数据吗？", context!!.resources.getColor(R.color.text_black), 0, 12))
                                    dialog.negativeButton(null, DialogButtonHelper.buildButton("取消", context!!.resources.getColor(R.color.blue)))
                                    dialog.positiveButton(null, DialogButtonHelper.buildButton("确定", context!!.resources.getColor(R.color.red_light))) {
                                        CacheUtil.clearAllCache(LoginManager.getContext())
                                        mBinding.tvCache.text = CacheUtil.getTotalCacheSize(LoginManager.getContext())
                                        ToastHelper.show("缓存清理完成")
                                    }
                                    dialog.lifecycleOwner(this@DSPersonalFragment)
                                    dialog.cornerRadius(DensityUtils.dp(2), null)
                                    dialog.cancelable(false)
                                    dialog.show()
                                }
                            }

                            // A denial on either path closes silently, with no message and no
                            // dialog.
                            override fun noPermission(denied: List<String>, z: Boolean) {
                            }
                        })
                    }

                    override fun onDenied() {
                    }
                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                // Returning here stops the method from also showing the direct confirmation dialog
                // below while the permission request is pending.
                return
            }
        }
        // Reached when the label shows a size other than "0.00KB", or when both permissions are
        // already held.
        val dialog = MaterialDialog(context!!)
        dialog.title(null, "提示")
        dialog.message(null, DialogButtonHelper.buildSpan("您确定要删除缓存数据吗？", context!!.resources.getColor(R.color.text_black), 0, 12))
        dialog.negativeButton(null, DialogButtonHelper.buildButton("取消", context!!.resources.getColor(R.color.blue)))
        dialog.positiveButton(null, DialogButtonHelper.buildButton("确定", context!!.resources.getColor(R.color.red_light))) {
            CacheUtil.clearAllCache(LoginManager.getContext())
            mBinding.tvCache.text = CacheUtil.getTotalCacheSize(LoginManager.getContext())
            ToastHelper.show("缓存清理完成")
        }
        dialog.lifecycleOwner(this)
        dialog.cornerRadius(DensityUtils.dp(2), null)
        dialog.cancelable(false)
        dialog.show()
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    /**
     * Cancels each RxBus subscription, so RefreshEvent no longer triggers autoRefresh on a
     * destroyed view. The list is then cleared so a second pass finds nothing to cancel.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (subscription: Subscription in subscriptions) {
            subscription.unsubscribe()
        }
        subscriptions.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.setEnableLoadMore(false)

        // Any RefreshEvent posted on RxBus starts the same pull-to-refresh flow as a user swipe.
        subscriptions.add(RxBus.instance.observe(RefreshEvent::class.java).subscribe {
            mBinding.swipeLayout.autoRefresh(0)
        })
        // The presenter must exist before autoRefresh(0) below, because the refresh listener calls
        // it through presenter!!.
        presenter = PersonalPresenter(this)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // onEmpty, onLoggedOut and onRefreshDone each decrement this count, and finishRefresh(0) runs
                // only once it reaches zero. loadData and setupRefresh make 2. refresh adds a
                // third when the ID number or name is missing, so that case starts at 3.
                loadRequestCount = 2
                if (TextUtils.isEmpty(UserSession.getInstance().USER_ID_NUM) || TextUtils.isEmpty(UserSession.getInstance().USER_NAME)) {
                    ++loadRequestCount
                    presenter!!.refresh(mBinding.swipeLayout)
                }
                presenter!!.loadData(mBinding.swipeLayout)
                presenter!!.setupRefresh(mBinding.swipeLayout)
                // finishLoading is called at once, while the spinner itself stops through the
                // counter callbacks.
                presenter!!.finishLoading()
                // The cache label is recomputed on every pull-to-refresh.
                mBinding.tvCache.text = CacheUtil.getTotalCacheSize(LoginManager.getContext())
            }
        })
        // Starts a refresh as soon as the view is created, which calls onRefresh and so the first
        // data load.
        mBinding.swipeLayout.autoRefresh(0)

        // Sets the switch from the cached session using the same rules as showUserInfo. No
        // listener is attached yet, so this sends no update.
        if (UserSession.getInstance().userInfoModel != null) {
            if ("YES" == UserSession.getInstance().IS_PUSH) {
                mBinding.swPush.isChecked = true
            } else {
                mBinding.swPush.setChecked("NO" != (UserSession.getInstance().IS_PUSH))
            }
        }
        if ("已绑定" == UserSession.getInstance().USER_SETTLE_STATUS) {
            mBinding.tvBankBind.text = "已绑定>"
        } else {
            mBinding.tvBankBind.text = "去绑定>"
        }
        // The version label is a fixed string and is not read from the package.
        mBinding.tvVersion.text = "2.1.9"
        mBinding.ivMessage.setOnClickListener(this)
        mBinding.llAbout.setOnClickListener(this)
        mBinding.llAccount.setOnClickListener(this)
        mBinding.llBank.setOnClickListener(this)
        mBinding.llPersonalInfo.setOnClickListener(this)
        mBinding.llFeedback.setOnClickListener(this)
        mBinding.llReset.setOnClickListener(this)
        mBinding.ivNotice.setOnClickListener(this)
        mBinding.llSafe.setOnClickListener(this)
        mBinding.llLogout.setOnClickListener(this)
        mBinding.llCall.setOnClickListener(this)
        mBinding.llUpgrade.setOnClickListener(this)
        mBinding.llCache.setOnClickListener(this)
    }

    // 未完成的请求数，归零时结束下拉刷新
    private var loadRequestCount = 0

    /**
     * Attaches the push listener the first time only. After that, every change of the switch,
     * whether by the user or by code, sends "YES" or "NO" through updatePushSwitch.
     */
    fun setupPushSwitch() {
        if (!this.isListenerSet) {
            this.isListenerSet = true
            mBinding.swPush.setOnCheckedChangeListener { compoundButton, b ->
                presenter!!.updatePushSwitch(if (b) "YES" else "NO")
            }
        }
    }
}

/**
 * Lets the fragment write getInstance() while it reads the companion's instance property.
 */
private fun UserSession.Companion.getInstance() = instance
/**
 * Returns colorText's result for the given text and colour, used as a dialog button label.
 */
private fun DialogButtonHelper.buildButton(text: String, color: Int) = colorText(text, color)
/**
 * Returns colorSpan's text with the characters from start to end coloured, as in the dialog
 * messages above.
 */
private fun DialogButtonHelper.buildSpan(text: String, color: Int, start: Int, end: Int) = colorSpan(text, color, start, end)
/**
 * Converts dp to pixels through dp2px, used for the dialog corner radius.
 */
private fun DensityUtils.dp(dp: Int) = dp2px(dp)
/**
 * Passes the amount, which may be null, straight to formatMoney.
 */
private fun AmountUtil.formatAmount(amount: String?) = formatMoney(amount)
/**
 * Returns the RxBus stream of events of the given class, which onViewCreated subscribes to.
 */
private fun <T> RxBus.observe(type: Class<T>) = toObservable(type)
