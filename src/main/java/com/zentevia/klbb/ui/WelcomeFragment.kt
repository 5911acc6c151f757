/*
 * Runs the splash startup sequence. A one-second fade-in of the welcome layout is followed by the
 * agreement dialog on first run, or by SDK initialisation and a version check otherwise. The
 * version result decides between a forced update, an optional update, or continuing. Continuing
 * fetches the account profile when an access token is stored, or replaces this fragment with the
 * login screen when it is not. A loaded profile is copied into the shared UserSession singleton,
 * MainActivity is started, and the host activity is then finished.
 */
package com.zentevia.klbb.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.afollestad.materialdialogs.MaterialDialog
import com.velrorio.base.BaseFragment
import com.velrorio.base.model.UserInfoBean
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.zentevia.klbb.HTKApplication
import com.zentevia.klbb.MainActivity
import com.zentevia.klbb.R
import com.zentevia.klbb.dialog.AgreementDialog
import com.zentevia.klbb.model.resp.VersionBean
import com.zentevia.klbb.ui.login.LoginFragment
import com.zentevia.klbb.services.UPushService
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import app.env.ApiClient
import app.callback2.ResultCallback
import app.ui.databinding.FragmentWelcomeBinding
import app.state.CommonState
import com.velrorio.base.util.PrefStore
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.UserSession
import app.env.ApiCallbackWithOutBaseBean
import app.env.RequestHelper
import me.yokeyword.fragmentation.SupportActivity
import retrofit2.Response
import java.util.LinkedHashMap
import kotlin.system.exitProcess

class WelcomeFragment : BaseFragment<FragmentWelcomeBinding, CommonState>() {
    /**
     * Holds the agreement dialog while it is pending so onSupportVisible can show it again when it
     * is not attached; set to null once the user accepts.
     */
    var agreementDialog: AgreementDialog? = null


    override fun getLayoutId() = R.layout.fragment_welcome

    override fun initData() = Unit


    override fun onSupportVisible() {
        super.onSupportVisible()
        // Re-shows the pending agreement dialog only when it is not currently added, so the same
        // tag is never shown twice.
        agreementDialog?.let {
            if(!it.isAdded)
            it.show(fragmentManager!!, "agreementDialog")
        }
    }

    /**
     * Requests version info for android, HTK and a fixed version string. isForce "1" allows only
     * updating, "2" offers update or cancel, and any other value continues startup. A failed
     * request shows a retry/exit dialog that calls this method again.
     */
    fun checkVersion() {
        RequestHelper.request(ApiClient.getApi().getVersionInfo(sortedMapOf("osType" to "android", "appType" to "HTK", "version" to "2.1.9")), object : ApiCallbackWithOutBaseBean<VersionBean, Response<VersionBean>>() {
            override fun onSuccess(model: VersionBean) {
                if (model.isForce == "1") {
                    showSingleButtonDialog(model.title, model.content, "更新") {
                        // Opens updateUrl with a VIEW intent; this branch never continues to the
                        // profile load or the login screen.
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse(model.updateUrl)
                        startActivity(intent)
                    }
                } else if (model.isForce == "2") {
                    showChooseDialog(model.title, model.content, "更新", "取消", {
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse(model.updateUrl)
                        startActivity(intent)
                    }) {
                        it.dismiss()
                        // A stored access token marks this launch as a cold start with a token,
                        // which lets loadUserInfo send the cold-login event.
                        if (!TextUtils.isEmpty(PrefStore.getString("accessToken"))) {
                            UserSession.instance.coldStartWithToken = true
                            loadUserInfo()
                        } else {
                            // Without a token this fragment is removed with
                            // commitAllowingStateLoss, so the removal still goes through after
                            // state is saved, and LoginFragment becomes the root in fl_container.
                            fragmentManager!!.beginTransaction().remove(this@WelcomeFragment).commitAllowingStateLoss()
                            (activity as SupportActivity).loadRootFragment(R.id.fl_container, LoginFragment())
                        }
                    }
                } else {
                    // Duplicates the cancel-button continuation above, so a change to one must be
                    // mirrored in the other.
                    if (!TextUtils.isEmpty(PrefStore.getString("accessToken"))) {
                        UserSession.instance.coldStartWithToken = true
                        loadUserInfo()
                    } else {
                        fragmentManager!!.beginTransaction().remove(this@WelcomeFragment).commitAllowingStateLoss()
                        (activity as SupportActivity).loadRootFragment(R.id.fl_container, LoginFragment())
                    }
                }
            }

            override fun onFinish() = Unit

            override fun onError(s: String) {
                showConfirmDialog("提示", "网络环境异常，请检查网络后重试", "重试", "退出", {
                    checkVersion()
                }, {
                    activity?.finish()
                })
            }

            // Issues a fresh checkVersion request after the base handling, then returns true.
            override fun onRetry(apiCallbackWithOutBaseBean: ApiCallbackWithOutBaseBean<VersionBean, Response<VersionBean>>): Boolean {
                super.onRetry(apiCallbackWithOutBaseBean)
                checkVersion()
                return true
            }
        }, this, null)
    }

    /**
     * Fetches the account profile. On success it fills UserSession and moves on to MainActivity.
     * On error it shows a non-cancelable retry/exit dialog, so the user can only retry or close
     * the activity.
     */
    fun loadUserInfo() {
        RequestHelper.request(ApiClient.getApi().getAccountInfo(), object : ApiCallbackWithOutBaseBean<UserInfoBean, Response<UserInfoBean>>() {
            override fun onError(s: String) {
                val d = MaterialDialog(context!!)
                d.title(null, "提示")
                d.message(null, "网络环境异常，请检查网络后重试")
                d.positiveButton(null, DialogButtonHelper.colorText("重试", resources.getColor(R.color.app_common_text_color))) {
                    loadUserInfo()
                }
                d.negativeButton(null, DialogButtonHelper.colorText("退出", resources.getColor(R.color.app_common_text_color))) {
                    activity?.finish()
                }
                d.cornerRadius(DensityUtils.dp2px(2), null)
                d.cancelable(false)
                d.show()
            }

            override fun onRetry(apiCallbackWithOutBaseBean: ApiCallbackWithOutBaseBean<UserInfoBean, Response<UserInfoBean>>): Boolean {
                loadUserInfo()
                return true
            }

            override fun onSuccess(it: UserInfoBean) {
                // hasSendColdStartInfo makes the htkColdLogin event fire at most once per
                // UserSession instance, even when loadUserInfo runs again.
                if (UserSession.instance.coldStartWithToken && !UserSession.instance.hasSendColdStartInfo) {
                    UserSession.instance.hasSendColdStartInfo = true
                    val map = LinkedHashMap<String, String>()
                    map["htkLoginName"] = it.agentNo
                    MobclickAgent.onEvent(context, "htkColdLogin", map)
                }
                // Null business code lists become empty lists, so readers of userInfoModel get
                // non-null lists.
                if (it.businessCode == null) {
                    it.businessCode = arrayListOf()
                }
                if (it.businessCodeSign == null) {
                    it.businessCodeSign = arrayListOf()
                }
                // Records the fetch time in epoch milliseconds.
                UserSession.instance.LAST_REFRESH_TIME = System.currentTimeMillis()
                UserSession.instance.userInfoModel = it
                UserSession.instance.USER_IS_AUTH = it.realNameStatus
                UserSession.instance.USER_SETTLE_STATUS = it.settleStatus
                UserSession.instance.IS_PUSH = it.isPush
                UserSession.instance.HOT_LINE = it.hotLine
                UserSession.instance.ROLE = it.role
                UserSession.instance.AGENT_NO = it.agentNo
                UserSession.instance.LEVEL = it.level
                UserSession.instance.INVOICE = it.invoice

                UserSession.instance.AGENCY_NO = it.agencyNo
                UserSession.instance.PARENT_AGENT_NO = it.parentAgentNo
                // Starts MainActivity first, then finishes the host activity 300 ms later via the
                // welcome layout's post queue; activity?. skips the finish when the fragment is
                // already detached.
                val intent = Intent(activity, MainActivity::class.java)
                startActivity(intent)
                mBinding.llWelcome.postDelayed({
                    activity?.finish()
                }, 300)
            }

            override fun onFinish() = Unit
        }, this, null)
    }

    /**
     * Initialises Umeng first, then Bugly with automatic upgrade checks off, then the X5
     * environment, where TbsPreInitCallback decides on the system WebView fallback. It runs only
     * after the agreement has been accepted.
     */
    fun initSdks() {
        initUmeng()
        Beta.autoCheckUpgrade = false
        Bugly.init(HTKApplication.getAppContext(), "YOUR_BUGLY_APP_ID", false);
        Bugly.setAppChannel(HTKApplication.getAppContext(), "NONE")
        QbSdk.initX5Environment(HTKApplication.getAppContext(), TbsPreInitCallback())
    }


    /**
     * Registers push with PushRegisterCallback, which binds alias and tags after a successful
     * registration; push intents are routed to UPushService.
     */
    fun initUmeng() {
        UMConfigure.init(HTKApplication.getAppContext(), "YOUR_UMENG_APP_KEY", "NONE", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
        val pusher = PushAgent.getInstance(HTKApplication.getAppContext())
        pusher.register(PushRegisterCallback())
        pusher.pushIntentServiceClass = UPushService::class.java
    }


    /**
     * A result of "ok" persists acceptance, so later launches skip the dialog, then runs the same
     * SDK init and version check as a returning user. Any other result ends the process with
     * exitProcess(0).
     */
    fun showAgreementDialog() {
        val dia = AgreementDialog()
        dia.setListener(object : ResultCallback<String> {
            override fun onResult(s: String) {
                if (s == "ok") {
                    agreementDialog = null
                    PrefStore.put("agreement", true)
                    initSdks()
                    checkVersion()
                } else {
                    exitProcess(0)
                }
            }
        })
        agreementDialog = dia
        dia.show(fragmentManager!!, "agreementDialog")
    }


    /**
     * Kept so onDestroy can cancel the running fade and release the reference.
     */
    private var fadeInAnimation: AlphaAnimation? = null

    override fun onDestroy() {
        super.onDestroy()
        fadeInAnimation?.cancel()
        fadeInAnimation = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fades the welcome layout from alpha 0 to 1 over 1000 ms; the layout becomes visible at
        // the start and the rest of startup waits for the end.
        fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
        fadeInAnimation!!.setDuration(1000)
        fadeInAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                mBinding.llWelcome.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The agreement flag defaults to false, so the first launch shows the agreement
                // dialog.
                if (!PrefStore.getBoolean("agreement", false)) {
                    showAgreementDialog()
                } else {
                    initSdks()
                    checkVersion()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        mBinding.llWelcome.startAnimation(fadeInAnimation)
        // DefaultNoAnimator turns off fragment transition animations for this fragment.
        setFragmentAnimator(DefaultNoAnimator())
    }
    override fun getStatusBarColor(): Int {
        return R.color.fba50f01

    }

    override fun getBindingVariable(): Int {
        return 7
    }

}
