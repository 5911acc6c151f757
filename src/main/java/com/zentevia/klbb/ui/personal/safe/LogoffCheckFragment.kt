/*
 * Runs the identity check before an account is cancelled. The phone field is filled from the
 * session and locked, and the user types a password. Tapping apply checks both fields and then
 * asks for confirmation in a dialog. Only the dialog's positive button calls submitLogoff, which
 * posts the password. On success it clears the session and moves on to LogoffSuccessFragment; on
 * error it shows a failure dialog.
 */
package com.zentevia.klbb.ui.personal.safe

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import app.env.ApiCallbackWithOutBaseBean
import app.env.ApiClient
import app.env.RequestHelper
import app.state.CommonState
import app.ui.databinding.FragmentLogoffSafeCheckBinding
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.PhoneValidator
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.util.UserSession
import me.yokeyword.fragmentation.SupportFragment
import retrofit2.Response

class LogoffCheckFragment : BaseFragment<FragmentLogoffSafeCheckBinding, CommonState>() {

    companion object {
        /**
         * Any Bundle passed in, null included, becomes the new fragment's arguments before it is
         * pushed onto the caller's stack.
         */
        fun start(fragment: SupportFragment, args: Bundle?) {
            val dest = LogoffCheckFragment()
            dest.arguments = args
            fragment.start(dest)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("安全验证")
        // The phone number comes from the session and the field is locked, so the check below
        // always tests the stored number. If that number is invalid, the user cannot go past the
        // toast.
        mBinding.etPhone.setText(UserSession.instance.telePhone)
        mBinding.etPhone.isEnabled=false

        mBinding.btnApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phone = mBinding.etPhone
                if (!PhoneValidator.isValid(phone.text.toString())){
                    ToastHelper.show("请输入正确的手机号")
                    return
                }

                val pwd = mBinding.etPwd
                // Only an empty password is refused here; the server judges whether it is correct.
                if (TextUtils.isEmpty(pwd.text.toString())) {
                    ToastHelper.show("请输入密码")
                    return
                }
                // The span covers characters 0 to 16, which is the whole 16-character warning
                // text, so all of it is coloured.
                MaterialDialog(context!!)
                    .title(null, "申请注销")
                    .message(null, DialogButtonHelper.colorSpan("账户注销后，您将无法登陆汇拓客！",
                        context!!.resources.getColor(R.color.kl_color_B53639), 0, 16))
                    .negativeButton(null, DialogButtonHelper.colorText("取消",
                        context!!.resources.getColor(R.color.kl_color_CBCBCB)))
                    .positiveButton(null, DialogButtonHelper.colorText("确定",
                        context!!.resources.getColor(R.color.kl_color_tint))) {
                        // The request is sent only from this positive button; cancelling just
                        // closes the dialog.
                        submitLogoff()
                    }
                    .cornerRadius(DensityUtils.dp2px(2), null)
                    .cancelable(false)
                    .show()
            }
        })
    }

    /**
     * A loading dialog is opened first and later closed both in onFinish and in the lambda passed
     * last to RequestHelper.request.
     */
    fun submitLogoff() {
        val loading = DialogUtil.getLoadingDialog(fragmentManager)
        // sortedMapOf keeps its keys in order; here the body holds only the password entry.
        val body = sortedMapOf<String, String>()
        body.put("password", mBinding.etPwd.text.toString())
        RequestHelper.request(
            ApiClient.getApi().postCustomerCancellation(body),
            object : ApiCallbackWithOutBaseBean<JsonObject, Response<JsonObject>>() {
                override fun onSuccess(model: JsonObject) {
                    // The phone number is read and saved before clear() empties the session, so
                    // the order of these two lines matters.
                    LoginManager.saveTelePhone(UserSession.instance.telePhone)
                    UserSession.instance.clear()
                    LogoffSuccessFragment.start(this@LogoffCheckFragment)
                }

                override fun onError(message: String) {
                    // If the server gives no message, this fallback is shown; otherwise the server
                    // text replaces it. In both cases the span runs from 0 to msg.length, so the
                    // whole text is coloured.
                    var msg = "请确认是否为本人操作！"
                    if (!TextUtils.isEmpty(message)) {
                        msg = message
                    }
                    MaterialDialog(context!!)
                        .title(null, "验证失败")
                        .message(null, DialogButtonHelper.colorSpan(msg, context!!.resources.getColor
                            (R.color.kl_color_B53639), 0, msg.length))
                        .negativeButton(null, DialogButtonHelper.colorText("取消",
                            context!!.resources.getColor(R.color.kl_color_CBCBCB)))
                        .positiveButton(null, DialogButtonHelper.colorText("确定",
                            context!!.resources.getColor(R.color.kl_color_tint)))
                        .cornerRadius(DensityUtils.dp2px(2), null)
                        .cancelable(false)
                        .show()
                }

                override fun onFinish() {
                    loading.dismiss()
                }

            },
            this,
            { loading.dismiss() }
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_logoff_safe_check

    override fun getBindingVariable(): Int = 8

    override fun initData() {
    }

}
