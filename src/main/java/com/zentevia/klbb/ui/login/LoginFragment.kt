/*
 * Signs a user in with phone number and password, then loads their account into the shared
 * UserSession before moving on to MainActivity. A tap on the login button is validated on the UI
 * thread and then handed to LoginManager's executor, because loginWithPassword makes a blocking
 * OAuth2 password-grant token request. On success, tokens and phone are stored and the flow
 * switches back to the UI thread to call fetchUserInfo. fetchUserInfo copies the account fields
 * into UserSession and either pops back to MainActivity or starts it. One LoadingDialog is created
 * at the start of a login and handed along so each ending path can dismiss it.
 */
package com.zentevia.klbb.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import ca.mimic.oauth2library.OAuth2Client
import ca.mimic.oauth2library.OAuthError
import ca.mimic.oauth2library.OAuthResponse
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.model.UserInfoBean
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.zentevia.klbb.MainActivity
import com.zentevia.klbb.R
import com.zentevia.klbb.dialog.PermissionDialog
import com.velrorio.base.util.PrefStore
import com.velrorio.base.util.PhoneValidator
import com.velrorio.base.util.ToastHelper
import app.env.ApiCallbackWithOutBaseBean
import app.env.RequestHelper
import app.event.LoginSuccessTask
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.StringFormatUtil
import com.velrorio.base.util.RxBus
import com.velrorio.base.util.UserSession
import app.env.ApiService.ApiConfig
import app.env.ApiService
import app.env.ApiClient
import app.ui.databinding.FragmentLoginBinding
import app.state.LoginViewModel
import retrofit2.Response
import java.util.concurrent.ExecutorService

/**
 * File-private shorthands: info() returns the UserSession singleton, and the three ToastHelper
 * helpers forward to showError, showWarning and showSuccess.
 */
private fun UserSession.Companion.info() = UserSession.instance
private fun ToastHelper.error(msg: String?) = showError(msg)
private fun ToastHelper.warn(msg: String?) = showWarning(msg)
private fun ToastHelper.success(msg: String?) = showSuccess(msg)

class LoginFragment : BaseFragment<FragmentLoginBinding, LoginViewModel> (){

    //判断是否是第一次启动，并且没有登陆
    fun showPermissionDialogIfFirstRun() {
        // The "firstRun" flag defaults to true, and "telephone" is written by loginWithPassword,
        // so anyone who has logged in before never sees the dialog. Clearing the flag after
        // showing it makes later calls skip it.
        if (PrefStore.getBoolean("firstRun", true) && TextUtils.isEmpty(PrefStore.getString("telephone", ""))) {
            val dialog: DialogFragment = PermissionDialog()
            dialog.show(fragmentManager!!, "PermissionDialog")
            PrefStore.put("firstRun", false)
        }
    }

    // Runs on the UI thread after a token has been saved; dlg is the loading dialog created by
    // loginWithPassword, and onFinish dismisses it.
    fun fetchUserInfo(dlg : LoadingDialog?){
        RequestHelper.request(ApiClient.getApi().getAccountInfo(), object : ApiCallbackWithOutBaseBean<UserInfoBean, Response<UserInfoBean>>(){

            override fun onFinish() {
                dlg!!.dismiss()
            }

            override fun onError(msg : String) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.error(msg)
                }
            }
            override fun onSuccess(data : UserInfoBean) {
                // Null lists from the response are swapped for empty ones, so the stored model
                // holds no null for these two fields.
                if (data.businessCode == null) {
                    data.businessCode = ArrayList()
                }
                if (data.businessCodeSign == null) {
                    data.businessCodeSign = ArrayList()
                }
                val session = UserSession
                // Records when this account snapshot was taken; the fields below mirror the
                // response into the session one by one.
                session.info().LAST_REFRESH_TIME = System.currentTimeMillis()
                session.info().userInfoModel = data
                session.info().USER_IS_AUTH = data.realNameStatus
                session.info().USER_SETTLE_STATUS = data.settleStatus
                session.info().IS_PUSH = data.isPush
                session.info().HOT_LINE = data.hotLine
                session.info().ROLE = data.role
                session.info().AGENT_NO = data.agentNo
                session.info().LEVEL = data.level
                session.info().INVOICE = data.invoice
                session.info().AGENCY_NO = data.agencyNo
                session.info().PARENT_AGENT_NO = data.parentAgentNo
                // AGENT_NO was just copied from data.agentNo, so only isLoginStatus marks a fresh
                // login here. Clearing isLoginStatus keeps the
                // two analytics events from being sent again on a later refresh.
                if (session.info().isLoginStatus) {
                    session.info().isLoginStatus = false
                    session.info().AGENT_NO = data.agentNo
                    val map = LinkedHashMap<String, String>()
                    map["htkLoginName"] = data.agentNo
                    MobclickAgent.onEvent(context, "htkLogin", map)
                    MobclickAgent.onEvent(context, "User_Register_Success")
                }
                val manager = LoginManager
                // The login screen was opened on top of MainActivity, so a LoginSuccessTask is
                // scheduled with a delay of 500 rather than starting a new MainActivity.
                if (manager.currentActivity() is MainActivity) {
                    RxBus.instance.schedule(LoginSuccessTask(), 500)
                }
                ToastHelper.success("登录成功")
                // telePhone was set from the login name in loginWithPassword; it is saved under
                // the "remberPhone" key.
                val phone = session.info().telePhone
                PrefStore.put("remberPhone", phone)
                // When MainActivity is already current, popping this fragment returns to it.
                // Otherwise this is a cold login, for example WelcomeActivity opened with the
                // "login" extra, so MainActivity is started and the host activity is finished.
                if (manager.currentActivity() is MainActivity) {
                    pop()
                } else {
                    val intent = Intent(activity, MainActivity::class.java)
                    activity!!.startActivity(intent)
                    activity!!.finish()
                }

            }
        }, this, { dlg?.dismiss() })
    }

    //登录
    fun loginWithPassword(userName : String?,password:String?){
        // Must be called off the main thread, because requestAccessToken blocks on the network.
        // The dialog is created by posting to the UI thread, and the resulting dlg is captured by
        // the callbacks below.
        var dlg: LoadingDialog?=null
        activity!! .runOnUiThread(Runnable {
            dlg = DialogUtil.getLoadingDialog(fragmentManager)
        })
        // Password grant with scope "all" against the current environment's base URL plus
        // "oauth/token".
        val request = OAuth2Client.Builder(
            userName, password, "YOUR_CLIENT_ID",
            "YOUR_CLIENT_SECRET", ApiConfig.currentEnv.url + "oauth/token"
        ).grantType("password").scope("all")
            .build()
        try {
            val response: OAuthResponse = request.requestAccessToken()
            if (response.isSuccessful) {
                val session = UserSession
                // The login name is kept both as telePhone and remberPhone, and persisted as
                // "telephone", which WelcomeActivity reads back on the next launch.
                session.info().telePhone = userName
                session.info().remberPhone=userName
                PrefStore.put("telephone", session.info().telePhone)
                session.info().save(response.accessToken, response.refreshToken, response.expiresIn)
                // Setting isLoginStatus before fetchUserInfo is what lets fetchUserInfo send its
                // login analytics events once.
                activity?.runOnUiThread(Runnable {
                    UserSession.info().isLoginStatus = true
                    UserSession.info().goLogin = false
                    fetchUserInfo(dlg)
                })
            } else {
                // The server's error description is shown when present; otherwise the whole
                // response's toString() is shown.
                MobclickAgent.onEvent(context, "User_Login_Fail")
                val error: OAuthError? = response.oAuthError
                activity?.runOnUiThread {
                    dlg?.dismiss()
                    ToastHelper.error(error?.errorDescription ?: response.toString())
                }
            }
        } catch (e: Exception) {
            activity?.runOnUiThread(Runnable {
                dlg!!.dismiss()
                MobclickAgent.onEvent(context, "User_Login_Fail")
                // Messages containing "Unable to resolve host" or "Failed to connect to" both give
                // the network-check toast and return early. Any other exception, for example a
                // parse failure, falls through to the generic error toast.
                if (e.message != null && e.message!!.contains("Unable to resolve host")) {
                    ToastHelper.error("请求失败,请检查网络环境")
                    return@Runnable
                }
                if (e.message != null && e.message!!.contains("Failed to connect to")) {
                    ToastHelper.error("请求失败,请检查网络环境")
                    return@Runnable
                }
                ToastHelper.error("其它错误")
            })
        }

    }

    override fun onClick(v: View?) {
        // The four views registered in onViewCreated all route here by id.
        when (v!!.id) {
            R.id.btn_login -> {
                //登录
                if (!PhoneValidator.isValid(mBinding.etPhone.text.toString().trim())){
                    ToastHelper.warn("请输入正确的手机号")
                    return
                }
                if (TextUtils.isEmpty(mBinding.etPwd.text.toString().trim())){
                    ToastHelper.warn("请输入密码")
                    return
                }
                if (!mBinding.cbAgreement.isChecked){
                    ToastHelper.warn("请阅读并同意服务协议及个人信息保护政策")
                    return
                }

                // The phone and password are trimmed the same way they were validated above.
                val service: ExecutorService = LoginManager.executor!!
                service.execute {
                    loginWithPassword(mBinding.etPhone.text.toString().trim(), mBinding.etPwd.text.toString().trim())
                }
            }
            R.id.tv_agreement -> {
                //用户协议
                val bundle = Bundle()
                // WebFragment receives the link's own visible text as the page title, plus the
                // page URL.
                bundle.putString("key_web_title", mBinding.tvAgreement.text.toString())
                bundle.putString("keyWebUrl", "https://terms.example/xieyi/service_protocol.html")
                WebFragment.start(this, bundle)
            }
            R.id.tv_policy -> {
                //隐私政策
                val bundle = Bundle()
                bundle.putString("key_web_title", mBinding.tvPolicy.text.toString())
                bundle.putString("keyWebUrl", "https://terms.example/xieyi/privacy_policy_new.html")
                WebFragment.start(this, bundle)
            }
            R.id.tv_forgot_pwd -> {
                //忘记密码
                ForgotPwdFragment.start(this, null)
            }
        }
    }

    //初始化界面和数据
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All four click listeners share this fragment's onClick.
        mBinding.btnLogin.setOnClickListener(this)
        mBinding.tvAgreement.setOnClickListener(this)
        mBinding.tvPolicy.setOnClickListener(this)
        mBinding.tvForgotPwd.setOnClickListener(this)
        showPermissionDialogIfFirstRun()
        // Both link texts are built from string resources through StringFormatUtil.
        mBinding.tvPolicy.text = StringFormatUtil.format(resources.getString(R.string.provice_private))
        mBinding.tvAgreement.text = StringFormatUtil.format(resources.getString(R.string.provice_message))
        // Prefills the last remembered number. WelcomeActivity defaults it from the stored
        // telephone, and loginWithPassword updates it.
        mBinding.etPhone.setText(UserSession.info().remberPhone)
        // The 2000 ms delay and the guard keep the check from running against a detached fragment
        // or a finishing activity. The checked flag is only set when the check actually runs, so a
        // skipped check is tried again on the next view creation.
        if (!UserSession.isUpgradeChecked()) {
            //检查更新
                mBinding.etPhone.postDelayed({
                    if (isDetached || activity == null || activity!!.isFinishing) {
                        return@postDelayed
                    }
                    Beta.checkUpgrade(false, false)
                    UserSession.setUpgradeChecked(true)
                                            }, 2000)
        }
    }


    // These overrides configure BaseFragment for this screen: no toolbar, white status bar and no
    // swipe-back.
    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun getBindingVariable(): Int {
        return 18
    }

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

}
