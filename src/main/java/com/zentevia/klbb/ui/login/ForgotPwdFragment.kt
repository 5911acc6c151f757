/*
 * Resets a forgotten password. Both buttons first validate the phone. Send code posts the phone
 * alone. Submit adds the code and new password, and the screen closes on success. Both calls go
 * through send, which shows a loading dialog and a success toast.
 */
package com.zentevia.klbb.ui.login

import android.os.Bundle
import android.view.View
import app.env.ApiClient
import app.state.EmptyState
import app.ui.databinding.FragmentForgotBinding
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.PhoneValidator
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.util.UserSession
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.OperatorSmsBean
import com.zentevia.klbb.mvp.presenter.bankRequest
import me.yokeyword.fragmentation.SupportFragment
import retrofit2.Response
import rx.Observable

/** Forgotten password: a code is sent to the phone, and the code sets a new password. */
class ForgotPwdFragment : BaseFragment<FragmentForgotBinding, EmptyState>() {

    override fun getLayoutId() = R.layout.fragment_forgot

    override fun initView() {
        setTitle("忘记密码")
        // The remembered phone is filled in, and the user can still change it.
        mBinding.etPhone.setText(UserSession.instance.remberPhone)
        mBinding.tvSendCode.setOnClickListener(this)
        mBinding.btnSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val phone = mBinding.etPhone.text.toString().trim()
        // The phone is checked before either action, so an invalid phone blocks both sending a
        // code and resetting.
        if (!PhoneValidator.isValid(phone)) {
            ToastHelper.showWarning("请输入正确的手机号")
            return
        }
        val body = JsonObject()
        body.addProperty("phone", phone)
        // Sending a code needs only the phone, and the screen stays open.
        if (v == mBinding.tvSendCode) {
            send(ApiClient.getApi().postOperatorSms(body), "验证码已发送") {}
            return
        }
        val code = mBinding.etCode.text.toString().trim()
        val password = mBinding.etPwd.text.toString().trim()
        if (code.isEmpty() || password.isEmpty()) {
            // The code is checked before the password, so if both are empty the code warning
            // shows.
            ToastHelper.showWarning(if (code.isEmpty()) "请输入验证码" else "请输入新密码")
            return
        }
        // The same body that carries the phone gains the code and the new password.
        body.addProperty("code", code)
        body.addProperty("newPassword", password)
        send(ApiClient.getApi().postOperatorPassword(body), "密码重置成功") { pop() }
    }

    /**
     * Both calls share a response type, a loading dialog and a success toast. then runs after the
     * toast, for example pop() after a reset.
     */
    private fun send(call: Observable<Response<OperatorSmsBean>>, done: String, then: () -> Unit) {
        val dialog = DialogUtil.getLoadingDialog(fragmentManager)
        bankRequest(call, this, { dialog.dismiss() }) {
            ToastHelper.showSuccess(done)
            then()
        }
    }

    companion object {
        fun start(from: SupportFragment, args: Bundle?) = from.start(ForgotPwdFragment().apply { arguments = args })
    }
}
