/*
 * Drives the agent home screen. A pull refresh resets the shared pendingRequests counter and
 * starts every home request: notices, menu, activity banner, agent totals, user info, unread
 * count, and sign status when TPAD signing applies. Each completion callback takes one off the
 * counter, and the call that reaches zero shows the queued messages as one toast and ends the
 * refresh. Menu taps go through openFunction. It checks TPAD signing first, then real-name status
 * through checkRealNameThen, and then routes by menuTag to a native screen, a web page or the
 * location path. Location work chains the permission request, a GPS-enabled check and a location
 * client whose listener writes coordinates to preferences and the session. The sign status that
 * showSignResult caches in signStatus is read again on menu taps, on resume and by the profit
 * entry.
 */
package com.zentevia.klbb.ui.home

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bumptech.glide.Glide
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.model.UserInfoBean
import com.umeng.analytics.MobclickAgent
import com.zentevia.klbb.R
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zentevia.klbb.dialog.ThirdAuthDialog
import com.zentevia.klbb.model.resp.ThirdAuthBean
import com.zentevia.klbb.dialog.KDialog
import com.zentevia.klbb.dialog.SignDialog
import com.zentevia.klbb.model.resp.AgentAssistantActivityBean
import com.zentevia.klbb.model.resp.FunctionBean
import com.zentevia.klbb.model.resp.HomeAgentBaseBean
import com.zentevia.klbb.model.resp.MessageBean
import com.zentevia.klbb.model.resp.NoticeInfoUnReadBean
import com.zentevia.klbb.model.resp.SignStatusBean
import com.zentevia.klbb.ui.IDFragment
import com.zentevia.klbb.ui.MainFragment
import com.zentevia.klbb.ui.MessageFragment
import com.zentevia.klbb.ui.WithdrawFragment
import com.zentevia.klbb.ui.home.merchant.MerchantManageFragment
import com.zentevia.klbb.ui.home.terminal.TerminalFragment
import com.zentevia.klbb.ui.login.WelcomeActivity
import com.zentevia.klbb.ui.proxy.ProxyExpandOuterFragment
import com.zentevia.klbb.adapter.BannerAdapter
import com.zentevia.klbb.adapter.MarqueeAdapter
import com.zentevia.klbb.adapter.MenuAdapter
import app.env.ApiService
import app.env.ApiClient
import app.ui.databinding.FragmentHomeBinding
import app.event.RefreshHomeEvent
import com.zentevia.klbb.mvp.presenter.LoadHelper
import app.state.HomeAgentState
import app.event.LogoutTask
import app.view.HomeDataView
import com.velrorio.base.util.HeaderStyler
import app.callback.CompletionListener
import com.velrorio.base.callback.ActionCallback
import com.velrorio.base.callback.AuthCallback
import com.velrorio.base.callback.AuthCallback.AuthStatus
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.callback.PermissionCallback
import app.env.RequestEndListener
import app.env.ApiCallback
import app.env.RequestHelper
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.PermissionHelper
import com.velrorio.base.util.ScreenUtils
import com.velrorio.base.util.SmoothInterpolator
import com.velrorio.base.util.RxBus
import com.velrorio.base.util.UserSession
import com.velrorio.base.util.PrefStore
import com.velrorio.base.util.ToastHelper
import me.yokeyword.fragmentation.SupportFragment
import retrofit2.Response
import rx.Subscription
import rx.functions.Action1

/**
 * 主页
 */
class HomeFragment : BaseFragment<FragmentHomeBinding, HomeAgentState>(), HomeDataView {

    /**
     * Short alias for the base class model; showHomeAgent dereferences it with !!, so it must be
     * set before agent data arrives.
     */
    private val state get() = model

    /**
     * Count of home requests still outstanding. A pull refresh sets it to 6, or to 7 when TPAD
     * signing applies, and a resume adds 2 or 3. Every completion callback takes one off, and the
     * call that brings it to zero or below flushes the queued messages and calls finishRefresh(0). Values
     * below zero can occur and are still treated as done.
     */
    var pendingRequests = 0

    /**
     * Holds the animator most recently built by the llExpand click handler; each click assigns a
     * new one before starting it.
     */
    var animator: ValueAnimator? = null

    /**
     * Last result passed to showSignResult, or null while none has arrived. openFunction and the
     * profit entry treat null the same as an unsigned status. Their sign paths return early on
     * null, so with a null status a tap shows nothing, or only the ID page when auth is AUTH_NO.
     */
    private var signStatus: SignStatusBean? = null

    /**
     * Created lazily by startLocation on its first call and reused afterwards; the listener stops
     * it after each fix.
     */
    private var locationClient: LocationClient? = null

    /**
     * Created in onViewCreated over the activities list; loadActivities builds a new one only if
     * this is still null.
     */
    var bannerAdapter: BannerAdapter? = null

    /**
     * Built in onViewCreated before the first autoRefresh(0). loadFunctions calls setData on it
     * with !!, so it must exist before any menu response arrives.
     */
    var menuAdapter: MenuAdapter? = null
        private set

    /**
     * Built in onViewCreated with this fragment; the refresh and resume paths call it with !!, so
     * neither may run before onViewCreated.
     */
    var loadHelper: LoadHelper? = null
        private set

    /**
     * This stays false until the first onSupportVisible() call, which only sets it. Reloading on resume starts
     * from the second call.
     */
    private var hasResumed = false

    /**
     * Holds distinct, non-empty error and tip texts from the show* callbacks and from request
     * onError handlers. flushMessages later joins them into one toast and empties the list.
     */
    private val messageQueue = ArrayList<String>()

    /**
     * Backing list shared with bannerAdapter; loadActivities replaces its contents in place so the
     * existing adapter sees the new items.
     */
    val activities = ArrayList<AgentAssistantActivityBean>()

    /**
     * menuItems holds MAIN entries for the grid, and thirdItems holds THIRD and EXCHANGE entries
     * in response order; updateThirdPartyViews lays out thirdItems by its size.
     */
    val menuItems = ArrayList<FunctionBean>()
    val thirdItems = ArrayList<FunctionBean>()

    /**
     * Backing list for the marquee. Its size decides flipping: more than 2 flips in onStart and
     * stops in onStop, and 2 or fewer is stopped in loadNotices.
     */
    val notices = ArrayList<MessageBean>()

    /**
     * Event-bus subscriptions added by subscribeEvents and released by unsubscribeAll in
     * onDestroy.
     */
    private val subscriptions = ArrayList<Subscription>()

    /**
     * Handles each fix. If neither coordinate equals the invalid marker, it stores latitude,
     * longitude and city in PrefStore and copies the coordinates into the session. Then it stops
     * the client, so every start yields one stored fix before the client goes idle.
     */
    inner class LocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            location?.apply {
                val latitude = this.latitude.toString()
                val longitude = this.longitude.toString()
                // A missing city is stored as an empty string, so PrefStore never receives null
                // for it.
                val city: String? = if (this.city == null) "" else this.city
                // 4.9E-324 表示定位无效
                if ("4.9E-324" != latitude && "4.9E-324" != longitude) {
                    PrefStore.put("latitude", latitude)
                    PrefStore.put("longitude", longitude)
                    PrefStore.put("city", city)
                    UserSession.SessionHolder.getInstance().LOCATION_LATITUDE = latitude
                    UserSession.SessionHolder.getInstance().LOCATION_LONGITUDE = longitude
                }
                // Stopping after the first callback is why restartLocation must start the client
                // again to get a fresh position, even though a repeating scan span is configured.
                if (locationClient!!.isStarted) {
                    locationClient!!.stop()
                }
            }
        }
    }

    /**
     * One listener instance per fragment, registered only once when startLocation first creates
     * the client.
     */
    private var locationListener: LocationListener = LocationListener()


    /**
     * Unsubscribes each stored subscription, then clears the list, so a second call has nothing
     * left to release.
     */
    fun unsubscribeAll() {
        for (subscription in subscriptions) {
            subscription.unsubscribe()
        }
        subscriptions.clear()
    }

    /**
     * Treated as one finished request. The call that takes the counter to zero or below flushes
     * messages and ends the refresh, and going below zero causes no further effect.
     */
    override fun onSessionExpired() {
        if (--pendingRequests <= 0) {
            flushMessages()
            mBinding.swipeLayout.finishRefresh(0)
        }
    }

    /**
     * Same completion rule as the other callbacks: decrement, and once the counter is at or below
     * zero, flush messages and finish the refresh.
     */
    override fun onRefreshDone() {
        if (--pendingRequests <= 0) {
            flushMessages()
            mBinding.swipeLayout.finishRefresh(0)
        }
    }

    /**
     * 检查定位权限，未授权时发起申请
     */
    fun checkLocationPermission(): Boolean {
        // Returns true only when coarse and fine location are both already granted. Otherwise it
        // starts an asynchronous request and returns false, so the caller in openFunction does not
        // open anything. Even after a grant, only startLocation runs, and the user has to tap the
        // entry again.
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }

        // Two-stage request: the shared PermissionHelper goes first, and only its onGranted
        // triggers the XXPermissions request for the whole location group.
        PermissionHelper.request(object : PermissionCallback {
            override fun onGranted() {
                val permissions = XXPermissions.with(activity)
                permissions.permission(Permission.Group.LOCATION)
                permissions.request(object : OnPermission {
                    override fun hasPermission(granted: List<String>, all: Boolean) {
                        // Location starts only when every permission in the group was granted; a
                        // partial grant just shows a toast.
                        if (all) {
                            startLocation()
                        } else {
                            ToastHelper.show("获取权限成功，部分权限未正常授予")
                        }
                    }

                    override fun noPermission(denied: List<String>, never: Boolean) {
                        // When the denial is permanent (never is true), no dialog is shown. A
                        // plain denial gets an explanatory dialog tied to the activity lifecycle,
                        // which cannot be dismissed by tapping outside.
                        if (!never) {
                            MaterialDialog(this@HomeFragment.context!!).apply {
                                title(null, "提示")
                                message(null, "未授权定位权限,可能会影响您的使用")
                                positiveButton(
                                    null,
                                    DialogButtonHelper.colorText(
                                        "确认",
                                        this@HomeFragment.context!!.resources.getColor(R.color.mainColor)
                                    ),
                                    null
                                )
                                lifecycleOwner(this@HomeFragment.activity)
                                cornerRadius(DensityUtils.dpToPx(2), null)
                                cancelOnTouchOutside(false)
                            }.show()
                        }
                    }
                })
            }

            // A refusal at the first stage ends the flow with no message.
            override fun onDenied() {
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        return false
    }


    /**
     * 启动定位（高精度模式）
     */
    private fun startLocation() {
        // First call: creates the client and registers the shared listener. It sets high accuracy,
        // the coordinate type, a 5000 ms scan span, GPS, address and location description, and a
        // 300000 ms Wi-Fi cache timeout, then starts. Later calls only start the existing client
        // when it is not already running, so repeated calls are harmless.
        if (locationClient == null) {
            locationClient = LocationClient(context)
            //设置定位监听
            locationClient!!.registerLocationListener(locationListener)
            // 设置定位参数
            val option = LocationClientOption()
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
            //bd09ll：百度经纬度坐标
            option.setCoorType("bd09ll")
            option.setScanSpan(5000)
            option.setOpenGps(true)
            option.setIsNeedAddress(true)
            option.setIsNeedLocationDescribe(true)
            option.setWifiCacheTimeOut(300000)
            locationClient!!.setLocOption(option)
            locationClient!!.start()
        } else {
            if (!locationClient!!.isStarted) {
                locationClient!!.start()
            }
        }
    }

    /**
     * 重新定位
     */
    fun restartLocation() {
        // Delegates to startLocation, which restarts the stopped client because the listener stops
        // it after every fix.
        startLocation()
    }

    /**
     * 判断信用卡业务是否需要签约
     * @return
     */
    private fun hasCreditCardSign(): Boolean {
        // Returns true when any businessCodeSign entry has businessCode CREDIT_CARD and need true;
        // entries missing either key are skipped. Example: [{CREDIT_CARD, need false},
        // {CREDIT_CARD, need true}] gives true. It returns false when there is no user info yet.
        val userInfoModel = UserSession.SessionHolder.getInstance().userInfoModel
        if (userInfoModel != null) {
            if (userInfoModel.businessCodeSign != null) {
                for (`object` in userInfoModel.businessCodeSign) {
                    if (`object`.get("businessCode") != null
                        && `object`.get("need") != null
                    ) {
                        if ("CREDIT_CARD" == `object`.get("businessCode").asString) {
                            if (`object`.get("need").asBoolean) {
                                return true
                            }
                        }
                    }
                }
            }
        }

        return false
    }

    /**
     * 判断TPAD业务是否需要签约
     * @return
     */
    private fun hasTpadSign(): Boolean {
        // Same scan as hasCreditCardSign, but for TPAD. The answer depends on the session user
        // info that showUserInfo replaces, so before the first user info response it is false.
        // That is why the first pull refresh counts 6 requests and skips the sign status load.
        val userInfoModel = UserSession.SessionHolder.getInstance().userInfoModel
        if (userInfoModel != null) {
            if (userInfoModel.businessCodeSign != null) {
                for (`object` in userInfoModel.businessCodeSign) {
                    if (`object`.get("businessCode") != null
                        && `object`.get("need") != null
                    ) {
                        if ("TPAD" == `object`.get("businessCode").asString) {
                            if (`object`.get("need").asBoolean) {
                                return true
                            }
                        }
                    }
                }
            }
        }

        return false
    }

    /**
     * Used by the profit entry while TPAD signing is not complete. AUTHED with a known status
     * shows a non-cancelable sign dialog, whose action opens signUrl as a web page with the sign
     * flag. AUTH_NO opens the ID page, and any other status does nothing.
     */
    private fun checkSignAuth() {
        UserSession.SessionHolder.getInstance().checkAuth(object : AuthCallback {
            override fun onAuthResult(authStatus: AuthStatus) {
                if (authStatus == AuthStatus.AUTHED) {
                    if (null == signStatus) return
                    val signDialog = SignDialog()
                    signDialog.withCallback(object :
                        ActionCallback {
                        override fun onAction() {
                            val bundle = Bundle()
                            bundle.putString("keyWebUrl", signStatus!!.signUrl)
                            bundle.putString("key_web_title", "签约")
                            bundle.putBoolean("sign", true)
                            WebFragment.start(parentFragment as SupportFragment, bundle)
                        }
                    })
                    signDialog.withCancelable(false)
                    signDialog.show(fragmentManager!!, "signDialog")
                } else if (authStatus == AuthStatus.AUTH_NO) {
                    IDFragment.start(parentFragment as SupportFragment, null)
                }
            }
        })
    }

    /**
     * 签约弹框
     */
    private fun showSignDialog(bean: FunctionBean, signInfo: SignStatusBean?) {
        checkRealNameThen(bean.rightType, object : CompletionListener {
            override fun onComplete() {
                if (null == signInfo) return
                val signDialog = SignDialog(true)
                signDialog.withCallback(object : ActionCallback {
                    override fun onAction() {
                        val bundle = Bundle()
                        bundle.putString("keyWebUrl", signInfo.signUrl)
                        bundle.putString("key_web_title", "签约")
                        bundle.putBoolean("sign", true)
                        WebFragment.start(parentFragment as SupportFragment, bundle)

                    }
                })
                signDialog.withCancelable(true)
                signDialog.show(fragmentManager!!, "signDialog")
            }
        }, object : AuthCallback {
            override fun onAuthResult(authStatus: AuthStatus) {
                if (authStatus == AuthStatus.AUTHED) {
                    if (null == signInfo) return
                    val signDialog = SignDialog(true)
                    signDialog.withCallback(object :
                        ActionCallback {
                        override fun onAction() {
                            val bundle = Bundle()
                            bundle.putString("keyWebUrl", signInfo.signUrl)
                            bundle.putString("key_web_title", "签约")
                            bundle.putBoolean("sign", true)
                            WebFragment.start(parentFragment as SupportFragment, bundle)

                        }
                    })
                    signDialog.withCancelable(true)
                    signDialog.show(fragmentManager!!, "signDialog")
                } else if (authStatus == AuthStatus.AUTH_NO) {
                    IDFragment.start(parentFragment as SupportFragment, null)
                }
            }
        })
    }

    private fun openFunction(bean: FunctionBean) {
        // When TPAD signing is required, any status other than SUCCESS, including none yet,
        // diverts to the sign dialog. It returns before the analytics event and routing, so the
        // tap opens nothing else.
        if (hasTpadSign()) {
            //只有TPAD业务才需要签约检测
            if (null == signStatus) {
                showSignDialog(bean, signStatus)
                return
            } else {
                if ("SUCCESS" != signStatus!!.signStatus) {
                    showSignDialog(bean, signStatus)
                    return
                }
            }
        }

        // menuTag must be numeric here, since Integer.parseInt throws NumberFormatException
        // otherwise; the parsed value picks the route below.
        val section = Integer.parseInt(bean.menuTag)
        val rightType = bean.rightType
        // One analytics event with tag and name is sent for every tap that passes the sign gate,
        // before any child, section or real-name handling.
        val eventParam: MutableMap<String, String?> = LinkedHashMap()
        eventParam["htkHomeItemTag"] = bean.menuTag
        eventParam["htkHomeItemName"] = bean.menuName
        MobclickAgent.onEvent(context, "htkPageEvent", eventParam)
        // A non-empty child list takes priority over the section number. The children are copied
        // into an ArrayList so the Bundle can carry them as a parcelable list for the submenu
        // screen.
        if ((null != bean.child) && (bean.child!!.isNotEmpty())) {
            val bundle = Bundle()
            bundle.putParcelableArrayList("childList", ArrayList(bean.child!!))
            bundle.putString("key_web_title", bean.menuName)
            HomeMenuSubFragment.start(parentFragment as SupportFragment, bundle)
            return
        }
        // Tags 1 to 8 go through the real-name check and openFunctionBySection, tag 10 needs
        // location, and every other tag uses htmlUrl. Example: tag 9 with an htmlUrl opens a web
        // page, and with an empty htmlUrl it only shows the coming-soon toast.
        if ((1 <= section) && (8 >= section)) {
            checkRealNameThen(rightType, object : CompletionListener {
                override fun onComplete() {
                    openFunctionBySection(section, bean)
                }
            }, object : AuthCallback {
                override fun onAuthResult(authStatus: AuthStatus) {
                    if (authStatus == AuthStatus.AUTHED) {
                        openFunctionBySection(section, bean)
                    } else if (authStatus == AuthStatus.AUTH_NO) {
                        IDFragment.start(parentFragment as SupportFragment, null)
                    }
                }
            })
        } else if (section == 10) {
            // If permissions are missing, this tap only triggers the permission request, and the
            // entry must be tapped again after granting.
            if (checkLocationPermission()) {
                openLocationFunction(bean)
            }
        } else {
            if (!TextUtils.isEmpty(bean.htmlUrl)) {
                checkRealNameThen(rightType, object : CompletionListener {
                    override fun onComplete() {
                        val bundle = Bundle()
                        bundle.putString("keyWebUrl", bean.htmlUrl)
                        bundle.putString("key_web_title", bean.menuName)
                        WebFragment.start(parentFragment as SupportFragment, bundle)
                    }
                }, object : AuthCallback {
                    override fun onAuthResult(authStatus: AuthStatus) {
                        if (authStatus == AuthStatus.AUTHED) {
                            val bundle = Bundle()
                            bundle.putString("keyWebUrl", bean.htmlUrl)
                            bundle.putString("key_web_title", bean.menuName)
                            WebFragment.start(parentFragment as SupportFragment, bundle)
                        } else if (authStatus == AuthStatus.AUTH_NO) {
                            IDFragment.start(parentFragment as SupportFragment, null)
                        }
                    }
                })

            } else {
                ToastHelper.show("功能正在开发...敬请期待...")
            }

        }
    }

    /**
     * Only rightType REAL_NAME waits for the asynchronous auth check and routes through auth. Any
     * other value, including null, runs complete at once on the calling thread. That is why every
     * caller passes the same action twice, once in each callback.
     */
    private fun checkRealNameThen(rightType: String?, complete: CompletionListener, auth: AuthCallback) {
        if ("REAL_NAME" == rightType) {
            UserSession.SessionHolder.getInstance().checkAuth(auth)
        } else {
            complete.onComplete()
        }
    }

    private fun openFunctionBySection(section: Int, bean: FunctionBean) {
        when (section) {
            // Routes a checked section to its screen. Sections 2, 3, 4 and 8 open htmlUrl as a web
            // page, and values outside 1 to 8 fall through without doing anything.
            1 -> MerchantManageFragment.start(parentFragment as SupportFragment, null)
            2, 3, 4 -> {
                val bundle = Bundle()
                bundle.putString("keyWebUrl", bean.htmlUrl)
                bundle.putString("key_web_title", bean.menuName)
                WebFragment.start(parentFragment as SupportFragment, bundle)
            }
            8 -> {
                val bundle = Bundle()
                bundle.putString("keyWebUrl", bean.htmlUrl)
                bundle.putString("key_web_title", bean.menuName)
                WebFragment.start(parentFragment as SupportFragment, bundle)
            }
            5 -> TerminalFragment.start(parentFragment as SupportFragment, null)
            // Withdrawal opens only when the session settle status equals the bound label exactly.
            // Any other value, including null, shows a prompt whose confirm button opens the ID
            // page.
            6 -> if ("已绑定" == UserSession.SessionHolder.getInstance().USER_SETTLE_STATUS) {
                WithdrawFragment.start(parentFragment as SupportFragment, null)
            } else {
                MaterialDialog(context!!).apply {
                    title(null, "提示")
                    message(null, "您还未绑定银行卡,前往绑卡？")
                    negativeButton(
                        null,
                        DialogButtonHelper.colorText(
                            "取消",
                            LoginManager.currentActivity()!!.resources.getColor(R.color.mainColor)
                        )
                    )
                    positiveButton(
                        null,
                        DialogButtonHelper.colorText(
                            "前往",
                            LoginManager.currentActivity()!!.resources.getColor(R.color.mainColor)
                        )
                    ) {
                        IDFragment.start(parentFragment as SupportFragment, null)
                    }

                    cornerRadius(DensityUtils.dpToPx(2), null)
                    cancelOnTouchOutside(false)
                }.show()

            }
            7 -> ProxyExpandOuterFragment.start(parentFragment as SupportFragment, null)
        }
    }

    /**
     * 打开需要定位的功能
     * @param bean
     */
    fun openLocationFunction(bean: FunctionBean) {
        // Location-gated entry. If the GPS provider is off, it asks the user to enable it.
        // Otherwise it needs session coordinates that are non-empty and not the invalid marker
        // before applying the real-name check. It then opens htmlUrl with the register flag, which
        // the non-location routes never set.
        val locationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showEnableGpsDialog()
        } else {
            if (!TextUtils.isEmpty(UserSession.SessionHolder.getInstance().LOCATION_LATITUDE)
                && !TextUtils.isEmpty(UserSession.SessionHolder.getInstance().LOCATION_LONGITUDE)
            ) {
                if (("4.9E-324" != UserSession.SessionHolder.getInstance().LOCATION_LATITUDE)
                    && ("4.9E-324" != UserSession.SessionHolder.getInstance().LOCATION_LONGITUDE)
                ) {
                    checkRealNameThen(bean.rightType, object : CompletionListener {
                        override fun onComplete() {
                            val bundle = Bundle()
                            bundle.putString("keyWebUrl", bean.htmlUrl)
                            bundle.putString("key_web_title", bean.menuName)
                            bundle.putBoolean("register", true)
                            WebFragment.start(parentFragment as SupportFragment, bundle)
                        }
                    }, object : AuthCallback {
                        override fun onAuthResult(authStatus: AuthStatus) {
                            if (authStatus == AuthStatus.AUTHED) {
                                val bundle = Bundle()
                                bundle.putString("keyWebUrl", bean.htmlUrl)
                                bundle.putString("key_web_title", bean.menuName)
                                bundle.putBoolean("register", true)
                                WebFragment.start(parentFragment as SupportFragment, bundle)
                            } else if (authStatus == AuthStatus.AUTH_NO) {
                                IDFragment.start(parentFragment as SupportFragment, null)
                            }
                        }
                    })
                } else {
                    if (("4.9E-324" == UserSession.SessionHolder.getInstance().LOCATION_LATITUDE)
                        || ("4.9E-324" == UserSession.SessionHolder.getInstance().LOCATION_LONGITUDE)
                    ) {
                        // A failed fix gets a non-dismissable prompt. Its confirm button checks
                        // GPS again and either asks to enable it or restarts location, and the
                        // user must tap the entry again once a fix is stored.
                        MaterialDialog(this@HomeFragment.context!!).apply {
                            title(null, "提示")
                            message(null, "定位失败，请重新定位")
                            positiveButton(
                                null,
                                DialogButtonHelper.colorText(
                                    "确认",
                                    this@HomeFragment.context!!.resources.getColor(R.color.mainColor)
                                ),
                                object : Function1<MaterialDialog, Unit> {
                                    override fun invoke(p1: MaterialDialog) {
                                        val locationManager = this@HomeFragment.activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                            showEnableGpsDialog()
                                        } else {
                                            restartLocation()
                                        }
                                    }
                                })
                            lifecycleOwner(this@HomeFragment.activity)
                            cornerRadius(DensityUtils.dpToPx(2), null)
                            cancelOnTouchOutside(false)
                        }.show()
                    }
                }
            } else {
                // Empty session coordinates mean no valid fix has been stored yet, and they lead
                // to the same re-locate prompt as the invalid marker.
                MaterialDialog(this@HomeFragment.context!!).apply {
                    title(null, "提示")
                    message(null, "定位失败，请重新定位")
                    positiveButton(
                        null,
                        DialogButtonHelper.colorText(
                            "确认",
                            this@HomeFragment.context!!.resources.getColor(R.color.mainColor)
                        ),
                        object : Function1<MaterialDialog, Unit> {
                            override fun invoke(p1: MaterialDialog) {
                                val locationManager = this@HomeFragment.activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    showEnableGpsDialog()
                                } else {
                                    restartLocation()
                                }
                            }
                        })
                    lifecycleOwner(this@HomeFragment.activity)
                    cornerRadius(DensityUtils.dpToPx(2), null)
                    cancelOnTouchOutside(false)
                }.show()
            }
        }

    }

    private fun showEnableGpsDialog() {
        // Checks GPS again at call time. If it is on, it simply starts location. If it is off, the
        // confirm button opens system location settings with request code 1, which
        // onActivityResult answers by starting location.
        val locationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            MaterialDialog(this@HomeFragment.context!!).apply {
                title(null, "提示")
                message(null, "为了更好的服务您,此功能需要您打开位置信息")
                negativeButton(
                    null,
                    DialogButtonHelper.colorText(
                        "取消",
                        this@HomeFragment.context!!.resources.getColor(R.color.mainColor)
                    )
                )
                positiveButton(
                    null,
                    DialogButtonHelper.colorText(
                        "确认",
                        this@HomeFragment.context!!.resources.getColor(R.color.mainColor)
                    )
                ) {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(intent, 1)
                }
                lifecycleOwner(this@HomeFragment.activity)
                cornerRadius(DensityUtils.dpToPx(2), null)
                cancelOnTouchOutside(false)
            }.show()

        } else {
            startLocation()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        if (hasResumed) {
            // autoRefresh(0) is called only when TPAD signing is pending, a sign status is known and not
            // SUCCESS, and no fragment tagged signDialog is present.
            if (hasTpadSign()) {
                if (null != signStatus) {
                    if ("SUCCESS" != signStatus!!.signStatus) {
                        val signDialog = fragmentManager!!.findFragmentByTag("signDialog")
                        if (signDialog == null) {
                            mBinding.swipeLayout.autoRefresh(0)
                        }
                    }
                }
            }
            // The delayed block runs 500 ms after the fragment becomes visible and does nothing if
            // it has been detached by then. It adds the expected completions to the counter before
            // firing the loads, so each callback can take one off.
            mBinding.swipeLayout.postDelayed({
                if (!isDetached) {
                    var reloadUserInfo = false
                    // User info reloads only if more than 2 × 60 × 1000 = 120000 ms have passed
                    // since showUserInfo last ran. Example: a last refresh three minutes ago adds
                    // 3 to the counter and starts three loads; one minute ago adds 2 and skips
                    // user info.
                    if (System.currentTimeMillis() - UserSession.SessionHolder.getInstance().LAST_REFRESH_TIME > 2 * 60 * 1000) {
                        pendingRequests = pendingRequests + 1
                        reloadUserInfo = true
                    }
                    pendingRequests = pendingRequests + 2
                    if (reloadUserInfo) {
                        loadHelper!!.loadUserInfo(mBinding.swipeLayout)
                    }
                    loadHelper!!.loadHomeAgent(mBinding.swipeLayout)
                    loadHelper!!.loadNoticeUnread(mBinding.swipeLayout)
                }
            }, 500)
        } else {
            // The first visibility only sets the flag, because onViewCreated has already started a
            // full refresh.
            hasResumed = true
        }
    }

    override fun showError(msg: String) {
        // Only queued here: empty and duplicate texts are dropped, nothing is shown until
        // flushMessages, and the request counter is left unchanged.
        if (!TextUtils.isEmpty(msg) && !messageQueue.contains(msg)) {
            messageQueue.add(msg)
        }
    }

    override fun showWarning(msg: String) {
        if (!TextUtils.isEmpty(msg) && !messageQueue.contains(msg)) {
            messageQueue.add(msg)
        }
    }

    override fun showTip(msg: String) {
        if (!TextUtils.isEmpty(msg) && !messageQueue.contains(msg)) {
            messageQueue.add(msg)
        }
    }

    /**
     * Shown when the sign info request fails. The first button calls autoRefresh(0) again, and the second
     * logs out.
     */
    override fun showMessage(msg: String) {
        showDialogWithButtons("请求签约信息失败", msg, "刷新", "登出", {
            mBinding.swipeLayout.autoRefresh(0)
        }, {
            // Logout path: the phone number is read and saved before the session is cleared, and
            // the push alias is removed. A LogoutTask is scheduled on the bus after 500 ms, then
            // the welcome screen opens with the login extra and the host activity finishes.
            LoginManager.saveTelePhone(UserSession.SessionHolder.getInstance().telePhone!!)
            UserSession.SessionHolder.getInstance().delAlias()
            UserSession.SessionHolder.getInstance().clear()
            RxBus.instance.schedule(LogoutTask(), 500L)
            val intent = Intent(activity, WelcomeActivity::class.java)
            intent.putExtra("login", true)
            startActivity(intent)
            activity!!.finish()
        })
    }

    private fun showKDialogFragment() {
        // Opened from the right-side action of the total-amount card set in onViewCreated.
        KDialog().show(fragmentManager!!, "kDialog")
    }

    override fun showSignResult(signStatusBean: SignStatusBean) {
        // Caches the status for later taps, then handles it. UNDER_REVIEW shows signTips and
        // leaves the parent tabs as they are, while CLOSE and SUCCESS make the tabs clickable. Any
        // other status locks the tabs and shows a non-cancelable dialog under the tag signDialog,
        // which onSupportVisible looks for.
        signStatus = signStatusBean
        if ("UNDER_REVIEW" == signStatusBean.signStatus) {
            showPrompt("提示", signStatusBean.signTips, "确定", null)
        } else if ("CLOSE" == signStatusBean.signStatus) {
            (parentFragment as MainFragment).setTabsClickable(true)
        } else if ("SUCCESS" != signStatusBean.signStatus) {
            (parentFragment as MainFragment).setTabsClickable(false)

            val dialog = SignDialog()
            dialog.withCallback(object : ActionCallback {
                override fun onAction() {
                    // Unlike checkSignAuth, this action sends every auth result other than AUTHED
                    // to the ID page.
                    UserSession.SessionHolder.getInstance().checkAuth(object : AuthCallback {
                        override fun onAuthResult(authStatus: AuthStatus) {
                            if (authStatus == AuthStatus.AUTHED) {
                                if (null == signStatus) return
                                val bundle = Bundle()
                                bundle.putString("keyWebUrl", signStatus!!.signUrl)
                                bundle.putString("key_web_title", "签约")
                                bundle.putBoolean("sign", true)
                                WebFragment.start(parentFragment as SupportFragment, bundle)
                            } else {
                                IDFragment.start(parentFragment as SupportFragment, null)
                            }
                        }

                    })

                }
            })
            dialog.withCancelable(false)
            dialog.show(fragmentManager!!, "signDialog")
        } else {
            (parentFragment as MainFragment).setTabsClickable(true)
        }

    }


    override fun showSignStatus(
        signStatusBean: SignStatusBean,
        functionBean: FunctionBean,
        dialog: LoadingDialog
    ) {
        // Handles the sign check for one tapped function, and every branch dismisses the loading
        // dialog. SUCCESS goes through the real-name check to openThirdPartyFunction, which does
        // the dismissing. FAIL or INIT opens the sign page, and any other status shows signTips.
        if ("SUCCESS" == signStatusBean.signStatus) {

            checkRealNameThen(functionBean.rightType, object : CompletionListener {
                override fun onComplete() {
                    openThirdPartyFunction(functionBean, dialog)
                }
            }, object : AuthCallback {
                override fun onAuthResult(authStatus: AuthStatus) {
                    if (authStatus == AuthStatus.AUTHED) {
                        openThirdPartyFunction(functionBean, dialog)
                    } else if (authStatus == AuthStatus.AUTH_NO) {
                        dialog.dismiss()
                        IDFragment.start(parentFragment as SupportFragment, null)
                    } else {
                        dialog.dismiss()
                    }
                }
            })

        } else if ("FAIL" == signStatusBean.signStatus || "INIT" == signStatusBean.signStatus) {
            dialog.dismiss()
            val bundle = Bundle()
            bundle.putString("keyWebUrl", signStatusBean.signUrl)
            bundle.putString("key_web_title", "签约")
            bundle.putBoolean("sign", true)
            WebFragment.start(parentFragment as SupportFragment, bundle)
        } else {
            dialog.dismiss()
            showPrompt("提示", signStatusBean.signTips, "确定", null)
        }
    }

    private fun openThirdPartyFunction(bean: FunctionBean, loadingDialog: LoadingDialog?) {
        // Only THIRD entries with a non-empty extend are handled here. extend must parse as a JSON
        // object, and every other entry, EXCHANGE included, goes through openFunction and its
        // gates.
        if ("THIRD" == bean.menuType && !TextUtils.isEmpty(bean.extend)) {
            val jsonObject = JsonParser.parseString(bean.extend).asJsonObject
            // When isWithAuth is true, the partner found by the auth check is shown, and the page opens once the user authorizes it.
            // On error nothing opens, and the loading dialog is still dismissed in onComplete.
            if (null != jsonObject.get("isWithAuth") && jsonObject.get("isWithAuth").asBoolean) { //需要授权登录的
                val jsonObjectAuth = JsonObject()
                jsonObjectAuth.addProperty("appType", "HTK")

                // authType is copied from extend as a string and defaults to QBK; appType is
                // always HTK.
                if (jsonObject.has("authType")) {
                    val authTypeElement = jsonObject["authType"]
                    jsonObjectAuth.addProperty("authType", authTypeElement.asString)
                } else {
                    jsonObjectAuth.addProperty("authType", "QBK")
                }
                // Request bound to this fragment. On success it shows the partner authorization
                // dialog, whose action calls authorizeAndOpen, then closes the loading dialog.
                RequestHelper.request(
                    ApiClient.getApi().postChannelAuthCheck(jsonObjectAuth),
                    object : ApiCallback<ThirdAuthBean, Response<ThirdAuthBean>> {
                        override fun onSuccess(model: ThirdAuthBean) {
                            ThirdAuthDialog().configure(object : ActionCallback {
                                override fun onAction() {
                                    authorizeAndOpen(bean)
                                }
                            }, model, bean.menuName).show(fragmentManager!!, "thirdAuthDialog")
                            loadingDialog?.dismiss()
                        }

                        override fun onError(error: String?) {}
                        override fun onComplete() {
                            loadingDialog?.dismiss()
                        }
                    }, this@HomeFragment, null
                )
                return
            }
            // THIRD entries without the auth flag open htmlUrl directly. Along with the
            // bindThirdView click path, this skips the TPAD and real-name gates in openFunction.
            loadingDialog?.dismiss()
            val bundle = Bundle()
            bundle.putString("keyWebUrl", bean.htmlUrl)
            bundle.putString("key_web_title", bean.menuName)
            WebFragment.start(parentFragment as SupportFragment, bundle)
        } else {
            loadingDialog?.dismiss()
            openFunction(bean)
        }
    }

    /**
     * 根据第三方菜单数量布局首页第三方入口
     */
    private fun updateThirdPartyViews() {
        // Lays out the third-party area by entry count. 0 hides both containers, 3 uses the
        // large-left, two-right layout, and 1 fills a single slot. Any other count, 2 or 4 or
        // more, uses the first two entries only.
        if (thirdItems.isEmpty()) {
            mBinding.llThird.visibility = View.GONE
            mBinding.llThirdOld.visibility = View.GONE
        } else if (thirdItems.size == 3) {
            mBinding.llThirdOld.visibility = View.GONE
            val layoutParams = mBinding.ivLeft.layoutParams
            val screenWidth = ScreenUtils.getScreenWidth(activity!!).toFloat()
            // The left image height is (screen width − 40dp) / 2.5, and each right tile gets half
            // of that minus 4dp. Example: a 1080 px screen at density 3 gives (1080 − 120) / 2.5 =
            // 384 px, and each right tile gets 384 / 2 − 12 = 180 px.
            val width = (screenWidth - DensityUtils.dpToPx(40)).toDouble()
            layoutParams.height = (width / 2.5).toInt()
            mBinding.llThird.visibility = View.VISIBLE
            mBinding.ivLeft.requestLayout()
            mBinding.ivRightTop.layoutParams.height =
                mBinding.ivLeft.layoutParams.height / 2 - DensityUtils.dpToPx(4).toInt()
            mBinding.ivRightBottom.layoutParams.height =
                mBinding.ivLeft.layoutParams.height / 2 - DensityUtils.dpToPx(4).toInt()
            mBinding.llCreateNew.layoutParams.height =
                mBinding.ivLeft.layoutParams.height / 2 - DensityUtils.dpToPx(4).toInt()
            mBinding.llCreateNewTop.layoutParams.height =
                mBinding.ivLeft.layoutParams.height / 2 - DensityUtils.dpToPx(4).toInt()
            mBinding.llCreateNew.requestLayout()
            mBinding.llCreateNewTop.requestLayout()
            mBinding.ivRightTop.requestLayout()
            mBinding.ivRightBottom.requestLayout()
            // Position picks the slot: index 0 fills the left image, 1 the top right and 2 the
            // bottom right. For the right slots, a subTitle key in extend chooses the text card
            // over the plain image.
            for (bean in thirdItems) {
                val index = thirdItems.indexOf(bean)
                val extendJson = JsonParser.parseString(bean.extend).asJsonObject
                val subTitle = extendJson.get("subTitle")
                if (index == 1) {
                    if (subTitle == null) {
                        mBinding.ivRightTop.visibility = View.VISIBLE
                        mBinding.llCreateNewTop.visibility = View.GONE
                        bindThirdView(mBinding.ivRightTop, bean)
                        continue
                    }
                    mBinding.ivRightTop.visibility = View.GONE
                    mBinding.llCreateNewTop.visibility = View.VISIBLE
                    mBinding.tvCreateNewTop.text = bean.menuName
                    // subTitle is rendered as HTML after removing the literal 预估. extend must then
                    // also carry an icon string for the card image.
                    mBinding.tvWithdrawNewTop.text = Html.fromHtml(subTitle.asString.replace("预估", ""))
                    val imageUrl = extendJson.get("icon")
                    Glide.with(mBinding.ivCreateNewTopIcon).load(imageUrl.asString).into(mBinding.ivCreateNewTopIcon)
                    bindThirdView(mBinding.llCreateNewTop, bean)
                    continue
                }
                if (index == 2) {
                    if (subTitle == null) {
                        mBinding.ivRightBottom.visibility = View.VISIBLE
                        mBinding.llCreateNew.visibility = View.GONE
                        bindThirdView(mBinding.ivRightBottom, bean)
                        continue
                    }
                    mBinding.ivRightBottom.visibility = View.GONE
                    mBinding.llCreateNew.visibility = View.VISIBLE
                    mBinding.tvCreateNew.text = bean.menuName
                    mBinding.tvWithdrawNew.text = Html.fromHtml(subTitle.asString.replace("预估", ""))
                    val imageUrl = extendJson.get("icon")
                    Glide.with(mBinding.ivCreateNewIcon).load(imageUrl.asString).into(mBinding.ivCreateNewIcon)
                    bindThirdView(mBinding.llCreateNew, bean)
                    continue
                }
                bindThirdView(mBinding.ivLeft, bean)
            }
        } else if (thirdItems.size == 1) {
            // With a single entry, subTitle is shown unchanged, and the second slot and the
            // divider are hidden.
            val subTitle = JsonParser.parseString(thirdItems[0].extend).asJsonObject.get("subTitle")
            if (subTitle == null) {
                mBinding.ivCredit.visibility = View.VISIBLE
                mBinding.llCreate.visibility = View.GONE
                bindThirdView(mBinding.ivCredit, thirdItems[0])
            } else {
                mBinding.ivCredit.visibility = View.GONE
                mBinding.llCreate.visibility = View.VISIBLE
                mBinding.tvCreate.text = thirdItems[0].menuName
                mBinding.tvWithdraw.text = Html.fromHtml(subTitle.asString)
                bindThirdView(mBinding.llCreate, thirdItems[0])
            }
            mBinding.ivCreate.visibility = View.GONE
            mBinding.vDivider.visibility = View.GONE
        } else {
            bindThirdView(mBinding.ivCredit, thirdItems[0])
            val subTitle = JsonParser.parseString(thirdItems[1].extend).asJsonObject.get("subTitle")
            if (subTitle == null) {
                mBinding.ivCreate.visibility = View.VISIBLE
                mBinding.llCreate.visibility = View.GONE
                bindThirdView(mBinding.ivCreate, thirdItems[1])
            } else {
                mBinding.ivCreate.visibility = View.GONE
                mBinding.llCreate.visibility = View.VISIBLE
                mBinding.tvCreate.text = thirdItems[1].menuName
                mBinding.tvWithdraw.text = Html.fromHtml(subTitle.asString.replace("预估", ""))
                bindThirdView(mBinding.llCreate, thirdItems[1])
            }
            mBinding.ivCredit.visibility = View.VISIBLE
            mBinding.vDivider.visibility = View.VISIBLE
        }
    }

    /**
     * 绑定第三方入口的图片和点击事件
     */
    fun bindThirdView(view: View, bean: FunctionBean) {
        // For image views, the picture comes from posterBig, then posterHalf, then icon, using the
        // Dark variants of the poster keys when dark mode is on. Every bound view, image or card,
        // opens the entry through openThirdPartyFunction with no loading dialog.
        val extendJson = JsonParser.parseString(bean.extend).asJsonObject
        if (view is ImageView) {
            var imageUrl = extendJson.get(if (LoginManager.isDarkMode()) "posterBigDark" else "posterBig")
            if (imageUrl == null) {
                imageUrl = extendJson.get(if (LoginManager.isDarkMode()) "posterHalfDark" else "posterHalf")
            }
            if (imageUrl == null) {
                imageUrl = extendJson.get("icon")
            }
            Glide.with(view).load(imageUrl.asString).into(view)
        }
        view.setOnClickListener {
            openThirdPartyFunction(bean, null)
        }
    }

    @Synchronized
    fun flushMessages() {
        if (messageQueue.size == 0) {
            return
        }
        val builder = StringBuilder()
        var i1 = 0
        for (msg in messageQueue) {
            builder.append(msg)
            if (++i1 < messageQueue.size) {
                builder.append('\n')
            }
        }
        messageQueue.clear()
        ToastHelper.show(builder.toString())
    }


    override fun showHomeAgent(homeAgentBaseBean: HomeAgentBaseBean) {
        // Stores the bean in the shared state first, then fills the total, commission and reward
        // cards from that stored copy.
        state!!.homeAgent = homeAgentBaseBean

        mBinding.cvTotal.setAmountText(state!!.homeAgent!!.total)
        mBinding.cvCommission.setAmountText(state!!.homeAgent!!.commission)
        mBinding.cvReward.setAmountText(state!!.homeAgent!!.reward)
    }

    override fun showUnreadNotices(noticeInfoUnReadBean: NoticeInfoUnReadBean) {
        // A positive unread count shows the red notice icon; zero or a negative count shows the
        // plain one.
        val unRead = noticeInfoUnReadBean.unRead.toInt()
        if (unRead > 0) {
            mBinding.ivNotice.setImageResource(R.mipmap.bb_ic_notice_red)
        } else {
            mBinding.ivNotice.setImageResource(R.mipmap.bb_ic_notice)
        }
    }

    override fun onNoticeReceived() {
        // One completed request; the completion that brings the counter to zero or below shows
        // queued messages and ends the refresh.
        pendingRequests--

        if (pendingRequests <= 0) {
            flushMessages()

            mBinding.swipeLayout.finishRefresh(0)
        }
    }

    override fun onHomeLoaded() {
        // Same completion rule: decrement, and at zero or below flush messages and finish the
        // refresh.
        pendingRequests--

        if (pendingRequests <= 0) {
            flushMessages()

            mBinding.swipeLayout.finishRefresh(0)
        }
    }

    override fun showUserInfo(it: UserInfoBean) {
        // First user info after a login, while AGENT_NO is empty and the login flag is set. It
        // clears the flag so the login analytics events fire only once, and records the agent
        // number.
        if (TextUtils.isEmpty(UserSession.SessionHolder.getInstance().AGENT_NO)
            && UserSession.SessionHolder.getInstance().isLoginStatus
        ) {
            UserSession.SessionHolder.getInstance().isLoginStatus = false
            UserSession.SessionHolder.getInstance().AGENT_NO = it.agentNo
            val eventParam: MutableMap<String, String?> = LinkedHashMap()
            eventParam["htkLoginName"] = it.agentNo
            MobclickAgent.onEvent(context, "htkLogin", eventParam)
            MobclickAgent.onEvent(context, "User_Register_Success")
        }
        // onSupportVisible() compares against this time to decide whether to reload user info.
        UserSession.SessionHolder.getInstance().LAST_REFRESH_TIME = System.currentTimeMillis()
        // Null lists become empty ones, so code that iterates businessCodeSign, such as
        // hasTpadSign, works on any response.
        if (it.businessCode == null) {
            it.businessCode = ArrayList()
        }
        if (it.businessCodeSign == null) {
            it.businessCodeSign = ArrayList()
        }
        UserSession.SessionHolder.getInstance().userInfoModel = it
        UserSession.SessionHolder.getInstance().USER_IS_AUTH = it.realNameStatus
        UserSession.SessionHolder.getInstance().USER_SETTLE_STATUS = it.settleStatus
        UserSession.SessionHolder.getInstance().IS_PUSH = it.isPush
        UserSession.SessionHolder.getInstance().HOT_LINE = it.hotLine
        UserSession.SessionHolder.getInstance().ROLE = it.role
        UserSession.SessionHolder.getInstance().AGENT_NO = it.agentNo
        UserSession.SessionHolder.getInstance().LEVEL = it.level
        UserSession.SessionHolder.getInstance().INVOICE = it.invoice
        // Alias and tags are registered only when IS_PUSH is YES; other values leave push
        // registration as it is.
        if ("YES" == UserSession.SessionHolder.getInstance().IS_PUSH) {
            UserSession.SessionHolder.getInstance().addAlias()
            UserSession.SessionHolder.getInstance().addTags()
        }
        // The cold-start login event is sent at most once per session, guarded by
        // hasSendColdStartInfo.
        if (UserSession.SessionHolder.getInstance().coldStartWithToken
            && !UserSession.SessionHolder.getInstance().hasSendColdStartInfo
        ) {
            UserSession.SessionHolder.getInstance().hasSendColdStartInfo = true
            val eventParam: MutableMap<String, String?> = LinkedHashMap()
            eventParam["htkLoginName"] = it.agentNo
            MobclickAgent.onEvent(context, "htkColdLogin", eventParam)
        }
    }

    /**
     * 授权后打开功能页面
     */
    fun authorizeAndOpen(functionBean: FunctionBean) {
        // Shows a loading dialog, then posts the channel authorization with appType HTK, authType
        // QBK and an empty authId. On success it logs the same page event as openFunction and
        // opens htmlUrl. The dialog closes in onComplete, and onError adds nothing here.
        val loadingDialog = DialogUtil.getLoadingDialog(fragmentManager)
        val jsonObject = JsonObject()
        jsonObject.addProperty("appType", "HTK")
        jsonObject.addProperty("authType", "QBK")
        jsonObject.addProperty("authId", "")
        RequestHelper.request(
            ApiClient.getApi().postChannelAuth(jsonObject),
            object : ApiCallback<Any, Response<Any>> {
                override fun onSuccess(model: Any) {
                    val eventParam: MutableMap<String, String?> = LinkedHashMap()
                    eventParam["htkHomeItemTag"] = functionBean.menuTag
                    eventParam["htkHomeItemName"] = functionBean.menuName
                    MobclickAgent.onEvent(context, "htkPageEvent", eventParam)
                    val bundle = Bundle()
                    bundle.putString("keyWebUrl", functionBean.htmlUrl)
                    bundle.putString("key_web_title", functionBean.menuName)
                    WebFragment.start(parentFragment as SupportFragment, bundle)
                }

                override fun onComplete() {
                    loadingDialog.dismiss()
                }

                override fun onError(error: String?) {}
            }, this@HomeFragment, null
        )
    }

    /**
     * 加载功能菜单
     */
    private fun loadFunctions() {
        // Sends the version and OS type as query values. An empty response leaves the previous
        // menu lists and views as they were. Otherwise MAIN entries feed the grid, THIRD and
        // EXCHANGE entries feed the third-party area, and any other menuType is dropped.
        val jsonObject: MutableMap<String, String> = HashMap()
        jsonObject["version"] = "2.1.9"
        jsonObject["osType"] = "Android"
        RequestHelper.request(ApiClient.getApi().getAppMenuV2(jsonObject),
            object : ApiCallback<List<FunctionBean>, Response<List<FunctionBean>>> {
                override fun onSuccess(model: List<FunctionBean>) {
                    if (model.isNotEmpty()) {
                        menuItems.clear()
                        thirdItems.clear()
                        for (bean in model) {
                            if ("MAIN" == bean.menuType) {
                                menuItems.add(bean)
                            } else if ("THIRD" == bean.menuType) {
                                thirdItems.add(bean)
                            } else if ("EXCHANGE" == bean.menuType) {
                                thirdItems.add(bean)
                            }
                        }
                        menuAdapter!!.setData(menuItems)
                        updateThirdPartyViews()
                    }
                }

                override fun onComplete() {
                    // Counts as one of the refresh requests toward pendingRequests.
                    pendingRequests = pendingRequests - 1
                    if (pendingRequests <= 0) {
                        flushMessages()
                        mBinding.swipeLayout.finishRefresh(0)
                    }
                }

                override fun onError(error: String?) {
                    // Errors are only queued, deduplicated, and appear in the toast shown when the
                    // counter reaches zero.
                    if (!TextUtils.isEmpty(error) && !messageQueue.contains(error)) {
                        messageQueue.add(
                            error!!
                        )
                    }
                }
            }, this@HomeFragment, object : RequestEndListener {
                override fun onEnd(flag: Boolean) {
                    // Ends the refresh animation directly, without waiting for the counter.
                    mBinding.swipeLayout.finishRefresh(0)
                }
            })
    }

    /**
     * 加载活动轮播
     */
    private fun loadActivities() {
        // Loads the activity banner. An empty response keeps the previous items, and tvActivity is
        // hidden while the list is empty.
        RequestHelper.request(ApiClient.getApi().getActivities(),
            object : ApiCallback<List<AgentAssistantActivityBean>, Response<List<AgentAssistantActivityBean>>> {
                override fun onError(error: String?) {
                    if (!TextUtils.isEmpty(error) && !messageQueue.contains(error)) {
                        messageQueue.add(error!!)
                    }
                }

                override fun onComplete() {
                    pendingRequests = pendingRequests - 1
                    if (pendingRequests <= 0) {
                        flushMessages()
                        mBinding.swipeLayout.finishRefresh(0)
                    }
                    if (activities.isEmpty()) {
                        mBinding.tvActivity.visibility = View.GONE
                    } else {
                        mBinding.tvActivity.visibility = View.VISIBLE
                    }
                }

                override fun onSuccess(model: List<AgentAssistantActivityBean>) {
                    if (model.isNotEmpty()) {
                        activities.clear()
                        activities.addAll(model)
                        // A single activity gets equal side padding, no gallery neighbours, and a
                        // height that is a fixed fraction of the screen width minus both paddings.
                        // Several activities keep only left padding, show 10dp neighbours, and use
                        // a different fraction of the width minus three paddings.
                        if (activities.size == 1) {
                            mBinding.banner.setPadding(
                                mBinding.banner.paddingLeft, 0, mBinding.banner.paddingLeft, 0
                            )
                            mBinding.banner.setBannerGalleryEffect(0, 0, 0, 1.0f)
                            val layoutParams = mBinding.banner.layoutParams
                            val screenWidth = ScreenUtils.getScreenWidth(context!!)
                            val width = (screenWidth - mBinding.banner.paddingLeft * 2).toDouble()
                            layoutParams.height = (0.39628482972136225 * width).toInt()
                        } else {
                            mBinding.banner.setPadding(mBinding.banner.paddingLeft, 0, 0, 0)
                            mBinding.banner.setBannerGalleryEffect(
                                0,
                                DensityUtils.dpToPx(10).toInt(),
                                DensityUtils.dpToPx(10).toInt(),
                                1.0f
                            )
                            val layoutParams = mBinding.banner.layoutParams
                            val screenWidth = ScreenUtils.getScreenWidth(context!!)
                            val width = (screenWidth - mBinding.banner.paddingLeft * 3).toDouble()
                            layoutParams.height = (0.40634920634920635 * width).toInt()
                        }
                        mBinding.banner.requestLayout()
                        // onViewCreated always creates the adapter, so normally only
                        // notifyDataSetChanged runs and the banner keeps its adapter.
                        if (bannerAdapter == null) {
                            bannerAdapter = BannerAdapter(activities, 5)
                            mBinding.banner.setAdapter(bannerAdapter)
                        } else {
                            mBinding.banner.getAdapter()!!.notifyDataSetChanged()
                        }
                    }
                }
            }, this@HomeFragment, object : RequestEndListener {
                override fun onEnd(flag: Boolean) {
                    mBinding.swipeLayout.finishRefresh(0)
                }
            })
    }

    /**
     * 加载首页公告
     */
    private fun loadNotices() {
        // Replaces the notices even with an empty list, which hides the notice bar. The marquee
        // gets a new adapter each time, and flipping is stopped when there are 2 or fewer notices.
        RequestHelper.request(ApiClient.getApi().getHomeNotices(),
            object : ApiCallback<List<MessageBean>, Response<List<MessageBean>>> {
                override fun onError(error: String?) {
                    if (!TextUtils.isEmpty(error) && !messageQueue.contains(error)) {
                        messageQueue.add(error!!)
                    }
                }

                override fun onComplete() {
                    // One of the refresh requests; it uses the same shared counter rule as the
                    // other loaders.
                    pendingRequests = pendingRequests - 1
                    if (pendingRequests <= 0) {
                        flushMessages()
                        mBinding.swipeLayout.finishRefresh(0)
                    }
                }

                override fun onSuccess(model: List<MessageBean>) {
                    notices.clear()
                    notices.addAll(model)
                    mBinding.llHomeNotice.visibility = if (notices.size > 0) View.VISIBLE else View.GONE
                    if (notices.size > 0) {
                        mBinding.marqueeView.setAdapter(MarqueeAdapter(notices, context))
                        if (notices.size <= 2) {
                            mBinding.marqueeView.stopFlipping()
                        }
                    }
                }
            }, this@HomeFragment, object : RequestEndListener {
                override fun onEnd(flag: Boolean) {
                    mBinding.swipeLayout.finishRefresh(0)
                }
            })
    }

    fun subscribeEvents() {

        subscriptions.add(
            RxBus.instance.toObservable(RefreshHomeEvent::class.java)
                .subscribe(object : Action1<Any> {
                    override fun call(o: Any) {
                        mBinding.swipeLayout.autoRefresh(0)
                    }
                })
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 comes only from the location settings screen opened by
        // showEnableGpsDialog. Location starts whatever result code comes back, and startLocation
        // tolerates GPS still being off.
        if (requestCode == 1) {
            startLocation()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Once the header has a height, the banner bottom margin is set to it and the listener
        // removes itself. It also removes itself when the header is not visible.
        mBinding.banner.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                if (mBinding.llHeader.visibility != View.VISIBLE) {
                    mBinding.banner.removeOnLayoutChangeListener(this)
                }
                if (mBinding.llHeader.height > 0) {
                    mBinding.banner.removeOnLayoutChangeListener(this)
                    val params = mBinding.banner.layoutParams as LinearLayout.LayoutParams
                    params.bottomMargin = mBinding.llHeader.height
                    mBinding.banner.requestLayout()
                }
            }
        })
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.setEnableLoadMore(false)
        loadHelper = LoadHelper(this)
        mBinding.cvTotal.setOnRightClickListener(object : ActionCallback {
            override fun onAction() {
                showKDialogFragment()
            }
        })
        // 展开/收起返现区域
        mBinding.llExpand.setOnClickListener {
            val params = mBinding.nsView.layoutParams as CoordinatorLayout.LayoutParams
            val extraHeight = resources.getDimensionPixelSize(R.dimen.home_expand_extra_height)
            // A top margin of zero or more means the cash area is showing, so the click collapses
            // it by the area height plus the extra dimension; a negative margin expands it back.
            // Example: height 300 plus extra 60 animates over 360 px. Collapsing moves the margin
            // from 0 to −360, alpha goes from 1 to 0, and the arrow progress goes from 0 to 100.
            if (params.topMargin >= 0) {
                var lastValue = mBinding.llReturnCash.height + extraHeight
                animator = ValueAnimator.ofInt(lastValue, 0)
                animator!!.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    // The margin moves by the change between frames, not to the absolute value, so
                    // it always shifts by exactly the animated total from wherever it started.
                    params.topMargin = params.topMargin - (lastValue - value)
                    lastValue = value
                    val progress = value.toFloat()
                    mBinding.llReturnCash.alpha =
                        1.0f * progress / (mBinding.llReturnCash.height + extraHeight)
                    mBinding.arrowView.setProgress(
                        100 - progress * 100.0f / (mBinding.llReturnCash.height + extraHeight)
                    )
                    mBinding.nsView.requestLayout()
                }
            } else {
                var lastValue = 0
                animator = ValueAnimator.ofInt(0, mBinding.llReturnCash.height + extraHeight)
                animator!!.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    params.topMargin = params.topMargin + (value - lastValue)
                    lastValue = value
                    val progress = value.toFloat()
                    mBinding.llReturnCash.alpha =
                        1.0f * progress / (mBinding.llReturnCash.height + extraHeight)
                    mBinding.arrowView.setProgress(
                        100 - progress * 100.0f / (mBinding.llReturnCash.height + extraHeight)
                    )
                    mBinding.nsView.requestLayout()
                }
            }
            // Both directions share the interpolator and the 500 ms duration set here before
            // start.
            animator!!.interpolator = SmoothInterpolator()
            animator!!.duration = 500L
            animator!!.start()
        }
        mBinding.llHomeNotice.setOnClickListener(this)
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The counter is set before any request is fired, so a fast completion cannot
                // reach zero early. It is 7 when TPAD signing applies, counting the extra sign
                // status request; otherwise it is 6.
                pendingRequests = 6
                if (hasTpadSign()) {
                    pendingRequests = 7
                }
                loadNotices()
                loadFunctions()
                loadActivities()
                loadHelper!!.loadHomeAgent(mBinding.swipeLayout)
                loadHelper!!.loadUserInfo(mBinding.swipeLayout)
                loadHelper!!.loadNoticeUnread(mBinding.swipeLayout)
                if (hasTpadSign()) {
                    loadHelper!!.loadSignStatus(
                        ApiService.currentEnv.url + "htkuser/agent/sign/protocol/sign/online/status/V2?businessCode=TPAD"
                    )
                }
            }
        })
        // The banner starts with the 10dp gallery effect used for several items, and
        // loadActivities switches layouts once the real count is known.
        bannerAdapter = BannerAdapter(activities, 5)
        mBinding.banner.addBannerLifecycleObserver(this)
        mBinding.banner.setBannerGalleryEffect(
            0,
            DensityUtils.dpToPx(10).toInt(),
            DensityUtils.dpToPx(10).toInt(),
            1.0f
        )
        mBinding.banner.setAdapter(bannerAdapter)
        // Four-column menu grid. Each cell loads imgUrl, shows menuName, and sends taps through
        // openFunction.
        menuAdapter = MenuAdapter(menuItems, R.layout.item_home_menu, object : ItemBinder<FunctionBean> {
            override fun bind(data: FunctionBean, itemView: View, position: Int) {
                val ivMenu = itemView.findViewById<ImageView>(R.id.iv_menu)
                val tvMenu = itemView.findViewById<TextView>(R.id.tv_menu)
                Glide.with(ivMenu).load(data.imgUrl).into(ivMenu)
                tvMenu.text = data.menuName
                itemView.setOnClickListener {
                    openFunction(data)
                }
            }
        })
        menuAdapter!!.setAnimEnabled(false)
        mBinding.recyclerTop.layoutManager = GridLayoutManager(context, 4)
        mBinding.recyclerTop.adapter = menuAdapter
        // The first full load starts here. hasResumed is still false, so the first
        // onSupportVisible does not start a second batch.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.ivNotice.setOnClickListener(this)
        mBinding.helpLayout.setOnClickListener(this)
        mBinding.profitLayout.setOnClickListener(this)
        subscribeEvents()
        // Location starts at view creation only if both permissions are already granted; nothing
        // is requested here.
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startLocation()
        }
    }

    override fun onDestroy() {
        // Bus subscriptions are released before the base destroy runs, so no refresh event can
        // arrive after the views are torn down.
        unsubscribeAll()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Flipping resumes only for more than 2 notices, which matches loadNotices stopping the
        // marquee at 2 or fewer.
        if (notices.size > 2) {
            mBinding.marqueeView.startFlipping()
        }
    }

    override fun onStop() {
        super.onStop()
        if (notices.size > 2) {
            mBinding.marqueeView.stopFlipping()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            // Both the bell icon and the notice bar open the message list.
            R.id.ivNotice, R.id.llHomeNotice -> {
                MessageFragment.start(
                    parentFragment as SupportFragment, null
                )
            }
            R.id.helpLayout -> {
                // Opens the fixed online customer service page in the shared web screen.
                val bundle = Bundle()
                bundle.putString("keyWebUrl", "http://support.example/customerService")
                bundle.putString("key_web_title", "在线客服")
                WebFragment.start(parentFragment as SupportFragment, bundle)
            }
            R.id.profitLayout -> {
                // The profit entry uses the same TPAD gate as openFunction, but sends unsigned
                // users to checkSignAuth. Signed users then go through auth: AUTH_NO opens the ID
                // page, AUTHED opens the income page built from the current environment base, and
                // other results do nothing.
                if (hasTpadSign()) {
                    if (null == signStatus) {
                        checkSignAuth()
                        return
                    } else {
                        if ("SUCCESS" != signStatus!!.signStatus) {
                            checkSignAuth()
                            return
                        }
                    }
                }

                UserSession.SessionHolder.getInstance().checkAuth(object : AuthCallback {
                    override fun onAuthResult(authStatus: AuthStatus) {
                        if (authStatus == AuthStatus.AUTH_NO) {
                            IDFragment.start(parentFragment as SupportFragment, null)
                        } else if (authStatus == AuthStatus.AUTHED) {
                            val bundle = Bundle()
                            bundle.putString(
                                "keyWebUrl",
                                ApiService.currentEnv.url + "incomev2"
                            )
                            bundle.putString("key_web_title", "收益管理")
                            WebFragment.start(
                                parentFragment as SupportFragment, bundle
                            )
                        }
                    }

                })
            }
        }
    }

    override fun initData() {}

    override fun getBindingVariable(): Int {
        return 12
    }

    override fun isToolbarEnabled() = false

    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return R.color.title_bar_color
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

}
