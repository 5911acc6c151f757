/*
 * Shows the signed-in user's personal page: it receives notice, menu, detail and user-info results
 * through its MainView callbacks, copies the user info into the shared UserSession, and sends each
 * settings row to another screen, dialog or library action. A pull or automatic refresh sets
 * pendingCount to the number of completion callbacks it expects. onLoggedOut, onRefreshDone and
 * onEmpty each count one down until the refresh header is closed. showUserInfo writes the session
 * fields read by the push switch, the bank label, the auth checks and the two-minute staleness
 * test in onSupportVisible. The push switch listener is attached only after the first user info
 * has set the switch.
 */
package com.zentevia.klbb.ui.personal

import android.Manifest
import android.content.Context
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
import com.bumptech.glide.Glide
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.velrorio.base.model.UserInfoBean
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.MenuBean
import com.zentevia.klbb.model.resp.NoticeInfoUnReadBean
import com.zentevia.klbb.model.resp.PersonalDetailBean
import com.zentevia.klbb.model.resp.PushBean
import com.zentevia.klbb.ui.IDFragment
import com.fenvetix.wtb.router.IAppRouter
import com.zentevia.klbb.ui.MessageFragment
import com.fenvetix.wtb.router.RouterUtil
import com.zentevia.klbb.ui.personal.safe.SafeSettingFragment
import app.env.ApiService
import com.fenvetix.lib.util.constants.RouterPaths
import app.event.RefreshEvent
import app.ui.databinding.FragmentPersonalBinding
import com.zentevia.klbb.mvp.presenter.PersonalPresenter
import com.velrorio.base.util.CacheUtils
import com.velrorio.base.util.HeaderStyler
import app.view.MainView
import app.state.UserProfileState
import com.velrorio.base.callback.AuthCallback
import com.velrorio.base.callback.AuthCallback.AuthStatus
import com.velrorio.base.callback.PermissionCallback
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.PayUtil
import com.velrorio.base.util.PermissionHelper
import com.velrorio.base.util.RxBus
import com.velrorio.base.util.UserSession
import com.velrorio.base.util.ToastHelper
import me.yokeyword.fragmentation.SupportFragment
import rx.Subscription
import rx.functions.Action1

/**
 * Must be hosted as a child of a SupportFragment: every navigation casts parentFragment to it and
 * starts the next screen from there, so any other host throws a ClassCastException on the first
 * tap.
 */
class PersonalFragment : BaseFragment<FragmentPersonalBinding, UserProfileState>(), MainView {
    private val binding get() = mBinding

    /**
     * Created in onViewCreated; the !! uses in the refresh listener, onSupportVisible and the push
     * switch listeners all assume that has already run.
     */
    private var presenter: PersonalPresenter? = null
    /**
     * Keeps the RxBus subscription made in onViewCreated so onDestroy can unsubscribe it and stop
     * RefreshEvent from reaching this fragment.
     */
    private val subscriptions = ArrayList<Subscription>()
    // number of requests still running; the refresh finishes when it drops to zero
    private var pendingCount = 0
    /**
     * Makes bindPushSwitch attach the listener once, on the first showUserInfo, after the switch
     * already shows the session value, so the earlier setChecked in onViewCreated never sends an
     * update.
     */
    private var pushListenerBound = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal
    }

    override fun isSwipeBackEnabled(): Boolean = false

    override fun getBindingVariable(): Int {
        return 27
    }

    override fun getStatusBarColor(): Int {
        return R.color.default_background
    }

    override fun initView() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        HeaderStyler.style(binding.header)
        binding.refreshLayout.setEnableLoadMore(false)
        // Any RefreshEvent posted on the bus replays the pull-to-refresh path below through
        // autoRefresh, so it resets pendingCount and reloads like a manual pull.
        subscriptions.add(RxBus.instance.toObservable(RefreshEvent::class.java).subscribe(object : Action1<Any> {
            override fun call(t: Any?) {
                binding.refreshLayout.autoRefresh(0)
            }
        }))
        presenter = PersonalPresenter(this)
        binding.refreshLayout.setOnRefreshListener {
            // Each refresh starts from a fresh count of 2 expected completions; an empty user id
            // or name adds a third and also calls presenter.refresh. Example: USER_ID_NUM empty
            // gives pendingCount 3, so the header closes only after three of the completion
            // callbacks have run.
            pendingCount = 2
            if (TextUtils.isEmpty(UserSession.SessionHolder.current().USER_ID_NUM) || TextUtils.isEmpty(UserSession.SessionHolder.current().USER_NAME)) {
                pendingCount++
                presenter!!.refresh(binding.refreshLayout)
            }
            presenter!!.finishLoading()
            presenter!!.setupRefresh(binding.refreshLayout)
            presenter!!.loadData(binding.refreshLayout)
            // The cache label is recomputed on every refresh; showClearCacheDialog later compares
            // this text with a zero reading.
            binding.tvCache.text = CacheUtils.getCacheSize(LoginManager.getAppContext())
        }
        // Must come after setOnRefreshListener: autoRefresh with no delay opens the header and
        // fires that listener, which performs the first load of the screen.
        binding.refreshLayout.autoRefresh(0)
        // Any IS_PUSH value other than "NO", null included, shows the switch on; "YES" only takes
        // the shorter branch. Until userInfoModel exists the switch is left as inflated.
        if (UserSession.SessionHolder.current().userInfoModel != null) {
            if (UserSession.SessionHolder.current().IS_PUSH == "YES")
                binding.swPush.setChecked(true)
            else
                binding.swPush.setChecked(UserSession.SessionHolder.current().IS_PUSH != "NO")
        }
        // The bank label depends only on USER_SETTLE_STATUS equalling 已绑定; any other value, null
        // included, shows 去绑定>. showUserInfo repeats this after updating the session.
        if (UserSession.SessionHolder.current().USER_SETTLE_STATUS == "已绑定") {
            binding.tvBankBind.setText("已绑定>")
        } else {
            binding.tvBankBind.setText("去绑定>")
        }
        binding.tvVersion.setText("2.1.9")
        binding.itemMessage.setOnClickListener(this)
        binding.btnLogout.setOnClickListener(this)
        binding.itemAbout.setOnClickListener(this)
        binding.itemAccount.setOnClickListener(this)
        binding.itemBank.setOnClickListener(this)
        binding.itemCall.setOnClickListener(this)
        binding.itemFeedback.setOnClickListener(this)
        binding.itemSafe.setOnClickListener(this)
        binding.ivNotice.setOnClickListener(this)
        binding.itemData.setOnClickListener(this)
        binding.itemReset.setOnClickListener(this)
        binding.itemPersonal.setOnClickListener(this)
        binding.itemUpgrade.setOnClickListener(this)
        binding.itemClear.setOnClickListener(this)
    }

    /**
     * Dispatches each tap by view id; a registered view without a branch here gets only
     * super.onClick's handling.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.item_message -> MessageFragment.start(parentFragment as SupportFragment, null)
            R.id.btn_logout -> {
                // Not cancelable, so only the two buttons close it; unlike the other dialogs here
                // it is tied to the activity's lifecycle rather than this fragment's.
                val dialog = MaterialDialog(context!!)
                dialog.title(null, "提示")
                dialog.message(null, "确定退出账号吗?")
                dialog.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.blue)))
                // The push alias is dropped at once; about 500 ms after the tap the app's router
                // clears the session and opens the welcome screen.
                dialog.positiveButton(null, DialogButtonHelper.colorText("退出登录", context!!.resources.getColor(R.color.blue))) {
                    UserSession.SessionHolder.current().delAlias()
                    binding.btnLogout.postDelayed(object : Runnable {
                        override fun run() {
                            (RouterUtil.get(RouterPaths.CLASS_APP) as IAppRouter).logout()
                            activity!!.finish()
                        }
                    }, 500)
                }
                dialog.lifecycleOwner(activity)
                dialog.cornerRadius(DensityUtils.dp2px(2), null)
                dialog.cancelable(false)
                dialog.show()
            }
            R.id.item_about -> AboutUsFragment.start(parentFragment as SupportFragment, null)
            R.id.item_account -> {
                // checkAuth reports through the callback; only AUTHED opens the account screen,
                // every other status opens IDFragment.
                UserSession.SessionHolder.current().checkAuth(object : AuthCallback {
                    override fun onAuthResult(status: AuthStatus) {
                        if (status === AuthStatus.AUTHED) {
                            AccountFragment.start(parentFragment as SupportFragment, null)
                        } else {
                            IDFragment.start(parentFragment as SupportFragment, null)
                        }
                    }
                })
            }
            R.id.item_bank -> {
                // The bank screen needs two conditions: AUTHED status and a settle status of 已绑定
                // as read when the callback runs; failing either opens IDFragment.
                UserSession.SessionHolder.current().checkAuth(object : AuthCallback {
                    override fun onAuthResult(status: AuthStatus) {
                        if (status === AuthStatus.AUTHED) {
                            if (UserSession.SessionHolder.current().USER_SETTLE_STATUS == "已绑定") {
                                BankFragment.start(
                                    this@PersonalFragment.parentFragment as SupportFragment,
                                    null
                                )
                            } else {
                                IDFragment.start(
                                    this@PersonalFragment.parentFragment as SupportFragment,
                                    null
                                )
                            }
                        } else {
                            IDFragment.start(
                                this@PersonalFragment.parentFragment as SupportFragment,
                                null
                            )
                        }
                    }

                })
            }
            R.id.item_call -> {
                val dialog = MaterialDialog(context!!)
                dialog.title(null, "提示")
                // The span from 6 to 11 colors only the number: the prefix 拨打客服电话 is six
                // characters, so indexes 6 through 10 are the five digits of 99999.
                dialog.message(null, DialogButtonHelper.styledText("拨打客服电话99999", context!!.resources.getColor(R.color.red_dark), 6, 11))
                dialog.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.blue)))
                dialog.positiveButton(null, DialogButtonHelper.colorText("拨打", context!!.resources.getColor(R.color.blue))) { dialPhone("99999") }
                dialog.lifecycleOwner(this)
                dialog.cornerRadius(DensityUtils.dp2px(2), null)
                dialog.cancelable(false)
                dialog.show()
            }
            R.id.item_feedback -> FeedbackFragment.start(parentFragment as SupportFragment, null)
            R.id.item_personal -> {
                // Same gate as the account row: AUTHED opens PersonalInfoFragment, any other
                // status opens IDFragment.
                UserSession.SessionHolder.current().checkAuth(object : AuthCallback {
                    override fun onAuthResult(status: AuthStatus) {
                        if (status === AuthStatus.AUTHED) {
                            PersonalInfoFragment.start(parentFragment as SupportFragment, null)
                        } else {
                            IDFragment.start(parentFragment as SupportFragment, null)
                        }
                    }
                })
            }
            R.id.item_clear -> showClearCacheDialog()
            R.id.item_safe -> SafeSettingFragment.start(parentFragment as SupportFragment, null)
            // Starts Bugly's manual upgrade check; any result is presented by that library, not by
            // this fragment.
            R.id.item_upgrade -> Beta.checkUpgrade()
            R.id.item_data -> {
                val bundle = Bundle()
                bundle.putString("key_web_title", "数据下载")
                // The page name is appended directly to the current environment's URL, so that URL
                // must end with a separator; the two bundle keys are the same ones the server
                // menus use.
                bundle.putString("keyWebUrl", ApiService.currentEnv.url + "data_download")
                WebFragment.start(parentFragment as SupportFragment, bundle)
            }
            R.id.item_reset -> {
                ResetPwdFragment.start(parentFragment as SupportFragment, null)
            }
        }
    }

    override fun showUnreadNotices(noticeInfoUnReadBean: NoticeInfoUnReadBean) {
        // unRead is converted with toInt; any count above zero switches the notice icon to
        // icon_message_p, zero or less restores icon_message.
        if (noticeInfoUnReadBean.unRead.toInt() > 0) {
            binding.ivNotice.setImageResource(R.drawable.icon_message_p)
        } else {
            binding.ivNotice.setImageResource(R.drawable.icon_message)
        }
    }

    override fun onLoggedOut() {
        pendingCount--
        if (pendingCount <= 0) {
            binding.refreshLayout.finishRefresh(0)
        }
    }

    override fun onRefreshDone() {
        pendingCount--
        if (pendingCount <= 0) {
            binding.refreshLayout.finishRefresh(0)
        }
    }

    override fun onEmpty() {
        pendingCount--
        if (pendingCount <= 0) {
            binding.refreshLayout.finishRefresh(0)
        }
    }

    override fun showError(msg: String) {

    }

    override fun showMenus(list: List<MenuBean>) {
        // The container keeps its last child fixed: the loop deletes from index 0 until one child
        // remains, and each shown menu is inserted just before that child. Example: four entries
        // with one isShow false turn 1 child into 4, the fixed one still last.
        if (list.isNotEmpty()) {
            binding.llContainer.visibility = View.VISIBLE
            while (binding.llContainer.childCount > 1) {
                binding.llContainer.removeViewAt(0)
            }
            for (menu in list) {
                // Hidden entries are skipped but still made the list non-empty, which is why the
                // child count is tested again after the loop.
                if (!menu.isShow) continue
                val menuView = LayoutInflater.from(context).inflate(R.layout.custom_menu, null)
                val ivIcon = menuView.findViewById<ImageView>(R.id.icon)
                Glide.with(context!!).load(menu.iconUrl).into(ivIcon)
                val tvName = menuView.findViewById<TextView>(R.id.tv_title)
                tvName.text = menu.menuName
                val tvDesc = menuView.findViewById<TextView>(R.id.tv_desc)
                // The description is rendered as HTML; when it is empty, tv_desc keeps the text
                // from the layout.
                if (!TextUtils.isEmpty(menu.menuDesc)) {
                    tvDesc.text = Html.fromHtml(menu.menuDesc)
                }
                // An extJson of type XCX opens a WeChat mini program; any other extJson type opens
                // h5Url only when it is non-empty; a null extJson opens the web page with h5Url
                // whatever its value.
                menuView.setOnClickListener {
                    if (menu.extJson != null) {
                        if ("XCX" == menu.extJson.type) {
                            if (PayUtil.checkWechat()) { // 检查是否安装了微信
                                // The API object is created on each tap; userName and path come
                                // from the menu's extJson, and the release type opens the
                                // published build of the mini program.
                                val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                                val req = WXLaunchMiniProgram.Req()
                                req.userName = menu.extJson.userName // 填小程序原始id
                                req.path = menu.extJson.path
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                                api.sendReq(req)
                            } else {
                                ToastHelper.showError("请先安装微信")
                            }
                        } else {
                            if (!TextUtils.isEmpty(menu.h5Url)) {
                                val bundle = Bundle()
                                bundle.putString("key_web_title", menu.menuName)
                                bundle.putString("keyWebUrl", menu.h5Url)
                                WebFragment.start(parentFragment as SupportFragment, bundle)
                            }
                        }
                    } else {
                        val bundle = Bundle()
                        bundle.putString("key_web_title", menu.menuName)
                        bundle.putString("keyWebUrl", menu.h5Url)
                        WebFragment.start(parentFragment as SupportFragment, bundle)
                    }
                }
                // childCount - 1 is read before adding, so each new view lands directly in front
                // of the fixed last child and the menus keep list order.
                binding.llContainer.addView(menuView, binding.llContainer.childCount - 1)
            }
            // Only the fixed child left means every entry had isShow false, so the section is
            // hidden.
            if (binding.llContainer.childCount == 1) {
                binding.llContainer.visibility = View.GONE
            }
        } else {
            binding.llContainer.visibility = View.GONE
        }
    }

    private fun dialPhone(phoneNumber: String) {
        // ACTION_DIAL only opens the dialer with tel:<number> filled in; the user still has to
        // press call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNumber")
        intent.data = data
        startActivity(intent)
    }

    private fun showClearCacheDialog() {
        // an empty cache reading may mean the storage permissions are missing
        if ("0.00KB" == binding.tvCache.text.toString()) {
            val isHaveReadExternalPermission = (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE))
            val isHaveWriteExternalPermission = (ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            if (isHaveReadExternalPermission == PackageManager.PERMISSION_DENIED || isHaveWriteExternalPermission == PackageManager.PERMISSION_DENIED) {
                PermissionHelper.request(object : PermissionCallback {
                    override fun onGranted() {
                        // After PermissionHelper grants, XXPermissions asks again for both
                        // permissions with the app context; only all == true continues to the
                        // dialog.
                        XXPermissions.with(LoginManager.getAppContext())
                                .permission(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ).request(object : OnPermission {
                                    override fun hasPermission(granted: MutableList<String>, all: Boolean) {
                                        if (all) {
                                            // The label is read again before the dialog, so it
                                            // shows the size as seen with the permissions now
                                            // held.
                                            binding.tvCache.text = CacheUtils.getCacheSize(LoginManager.getAppContext())
                                            val dialog = MaterialDialog(context!!)
                                            dialog.title(null, "提示")
                                            // The span 0..12 covers the whole twelve-character
                                            // question, so the full message is drawn in
                                            // text_black.
                                            dialog.message(null, DialogButtonHelper.styledText("您确定要删除缓存数据吗？", context!!.resources.getColor(R.color.text_black), 0, 12))
                                            dialog.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.blue)))
                                            dialog.positiveButton(null, DialogButtonHelper.colorText("确定", context!!.resources.getColor(R.color.red_light))) {
                                                //清理缓存
                                                CacheUtils.clearCache(LoginManager.getAppContext())
                                                binding.tvCache.text = CacheUtils.getCacheSize(LoginManager.getAppContext())
                                                ToastHelper.show("缓存清理完成")
                                            }
                                            // The qualified this ties the dialog to the fragment;
                                            // a bare this here would be the OnPermission object.
                                            dialog.lifecycleOwner(this@PersonalFragment)
                                            dialog.cornerRadius(DensityUtils.dp2px(2), null)
                                            dialog.cancelable(false)
                                            dialog.show()
                                        }
                                    }

                                    override fun noPermission(denied: MutableList<String>, never: Boolean) {

                                    }
                                })
                    }

                    override fun onDenied() {

                    }

                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Returning here keeps the dialog below from also showing while the permission
                // request is pending.
                return
            }
        }
        val dialog = MaterialDialog(context!!)
        dialog.title(null, "提示")
        dialog.message(null, DialogButtonHelper.styledText("您确定要删除缓存数据吗？", context!!.resources.getColor(R.color.text_black), 0, 12))
        dialog.negativeButton(null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.blue)))
        dialog.positiveButton(null, DialogButtonHelper.colorText("确定", context!!.resources.getColor(R.color.red_light))) {
            //清理缓存
            CacheUtils.clearCache(LoginManager.getAppContext())
            // After clearing, the size is read again rather than set to zero, so the label shows
            // whatever the cache still holds.
            binding.tvCache.text = CacheUtils.getCacheSize(LoginManager.getAppContext())
            ToastHelper.show("缓存清理完成")
        }
        dialog.lifecycleOwner(this)
        dialog.cornerRadius(DensityUtils.dp2px(2), null)
        dialog.cancelable(false)
        dialog.show()
    }

    override fun showPersonalDetail(personalDetailBean: PersonalDetailBean) {
        // Stored only in the data-binding state; no session field is taken from the detail.
        model.personalDetail = personalDetailBean
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Reloads when more than 2 * 60 * 1000 = 120000 ms have passed since LAST_REFRESH_TIME,
        // which showUserInfo stamps. Example: a stamp 150 s old gives 150000 > 120000, so loadData
        // and setupRefresh run with null for the layout. pendingCount is raised by one rather than
        // reset, so these callbacks join any countdown already running.
        if (System.currentTimeMillis() - UserSession.SessionHolder.current().LAST_REFRESH_TIME > 2 * 60 * 1000) {
            pendingCount++
            presenter!!.loadData(null)
            binding.tvCache.text =
                CacheUtils.getCacheSize(LoginManager.getAppContext())
            presenter!!.setupRefresh(null)
        }
    }

    override fun showPush(pushType: String, pushBean: PushBean) {
        // Stores the new setting in the session before the toast, so later reads of IS_PUSH see
        // the value just applied.
        UserSession.SessionHolder.current().IS_PUSH = pushType
        ToastHelper.show(pushBean.message)
    }

    override fun showMessage(msg: String) {
        // Flips the switch back with the listener detached, so undoing the toggle on screen does
        // not call updatePushSwitch again; the listener is then attached afresh with the same
        // YES/NO mapping.
        binding.swPush.setOnCheckedChangeListener(null)
        binding.swPush.setChecked(!binding.swPush.isChecked())
        binding.swPush.setOnCheckedChangeListener { _, isChecked ->
            presenter!!.updatePushSwitch(if (isChecked) "YES" else "NO")
        }
    }

    private fun bindPushSwitch() {
        if (!pushListenerBound) {
            pushListenerBound = true
            // Maps the switch state to the YES/NO strings that IS_PUSH uses; CompoundButton calls
            // this only on an actual change of state.
            binding.swPush.setOnCheckedChangeListener { _, isChecked ->
                presenter!!.updatePushSwitch(if (isChecked) "YES" else "NO")
            }
        }
    }

    override fun showUserInfo(it: UserInfoBean) {
        // The two login events fire once per login: an empty AGENT_NO with isLoginStatus set marks
        // a fresh login, and clearing isLoginStatus and setting AGENT_NO keep a later result from
        // counting again.
        if (TextUtils.isEmpty(UserSession.SessionHolder.current().AGENT_NO) && UserSession.SessionHolder.current().isLoginStatus) {
            UserSession.SessionHolder.current().isLoginStatus = (false)
            UserSession.SessionHolder.current().AGENT_NO = (it.agentNo)
            val map = LinkedHashMap<String, String>()
            map.put("htkLoginName", it.agentNo)
            MobclickAgent.onEvent(context, "htkLogin", map)

            MobclickAgent.onEvent(context, "User_Register_Success")
        }
        // The cold-start event is sent at most once per session object, because
        // hasSendColdStartInfo is set before the event is reported.
        if (UserSession.SessionHolder.current().coldStartWithToken && !UserSession.SessionHolder.current().hasSendColdStartInfo) {
            UserSession.SessionHolder.current().hasSendColdStartInfo = true
            val map = LinkedHashMap<String, String>()
            map.put("htkLoginName", it.agentNo)
            MobclickAgent.onEvent(context, "htkColdLogin", map)
        }
        // Null businessCode lists are replaced with empty ones, so code reading model.userInfo or
        // userInfoModel can iterate them without null checks.
        if (it.businessCode == null) {
            it.businessCode = ArrayList()
        }
        if (it.businessCodeSign == null) {
            it.businessCodeSign = ArrayList()
        }
        model.userInfo = it
        // This is the time onSupportVisible compares against; it is taken when a user info
        // arrives, not when the refresh starts.
        UserSession.SessionHolder.current().LAST_REFRESH_TIME = System.currentTimeMillis()
        UserSession.SessionHolder.current().userInfoModel = (it)
        UserSession.SessionHolder.current().USER_IS_AUTH = (it.realNameStatus)
        UserSession.SessionHolder.current().USER_SETTLE_STATUS = (it.settleStatus)
        UserSession.SessionHolder.current().IS_PUSH = (it.isPush)
        UserSession.SessionHolder.current().HOT_LINE = (it.hotLine)
        UserSession.SessionHolder.current().ROLE = (it.role)
        UserSession.SessionHolder.current().AGENT_NO = (it.agentNo)
        UserSession.SessionHolder.current().LEVEL = (it.level)
        UserSession.SessionHolder.current().INVOICE = (it.invoice)
        UserSession.SessionHolder.current().AGENCY_NO = (it.agencyNo)
        UserSession.SessionHolder.current().PARENT_AGENT_NO = (it.parentAgentNo)

        if (UserSession.SessionHolder.current().userInfoModel != null) {
            if (UserSession.SessionHolder.current().IS_PUSH == "YES")
                binding.swPush.setChecked(true)
            else
                binding.swPush.setChecked(UserSession.SessionHolder.current().IS_PUSH != "NO")
        }
        // Bound after setChecked, so the first sync from the session does not come back as a user
        // toggle; pushListenerBound turns later calls into no-ops.
        bindPushSwitch()

        if (UserSession.SessionHolder.current().USER_SETTLE_STATUS == "已绑定") {
            binding.tvBankBind.setText("已绑定>")
        } else {
            binding.tvBankBind.setText("去绑定>")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes the RefreshEvent listener registered in onViewCreated, then empties the
        // list.
        for (subscription in subscriptions) {
            subscription.unsubscribe()
        }
        subscriptions.clear()
    }
}

/**
 * Ignores its receiver and returns UserSession.instance, so every SessionHolder.current() call in
 * this file reads and writes the same session object.
 */
private fun UserSession.SessionHolder.current() = UserSession.instance
/**
 * Passes the text, color and character range straight to colorSpan.
 */
private fun DialogButtonHelper.styledText(text: String, color: Int, start: Int, end: Int) = colorSpan(text, color, start, end)
/**
 * The returned text is what the cache label shows and what showClearCacheDialog compares with
 * 0.00KB.
 */
private fun CacheUtils.getCacheSize(context: Context) = getTotalCacheSize(context)
private fun CacheUtils.clearCache(context: Context) = clearAllCache(context)
private fun LoginManager.getAppContext() = getContext()
