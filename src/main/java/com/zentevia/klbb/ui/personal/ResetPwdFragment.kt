/*
 * Changes the account password. submit reads the old, new and confirmation fields and checks them,
 * then posts oldPassword and newPassword as a JSON body through postOperatorPassword with a
 * loading dialog up; the success block shows a toast and pops back.
 */
package com.zentevia.klbb.ui.personal

import android.os.Bundle
import android.widget.EditText
import app.env.ApiClient
import app.state.CommonState
import app.ui.databinding.FragmentResetPwdBinding
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.R
import com.zentevia.klbb.mvp.presenter.bankRequest
import me.yokeyword.fragmentation.SupportFragment

/** 修改密码: the old password and the new one twice; the backend then accepts the new one at login. */
class ResetPwdFragment : BaseFragment<FragmentResetPwdBinding, CommonState>() {

    override fun getLayoutId(): Int = R.layout.fragment_reset_pwd

    override fun getBindingVariable(): Int = 8

    override fun initView() {
        setTitle("修改密码")
        mBinding.btnSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        val old = text(mBinding.etOldPwd)
        val new = text(mBinding.etNewPwd)
        // The checks run in this order and stop at the first failure, so with every field empty
        // only the old-password warning shows.
        if (old.isEmpty()) {
            ToastHelper.showWarning("请输入原密码")
            return
        }
        if (new.isEmpty()) {
            ToastHelper.showWarning("请输入新密码")
            return
        }
        // The confirmation is trimmed like the others, so "abc " matches "abc"; an empty
        // confirmation fails here because new was already found non-empty.
        if (new != text(mBinding.etConfirmPwd)) {
            ToastHelper.showWarning("两次输入的密码不一致")
            return
        }
        // Only old and new go into the body; the confirmation stays on the device.
        val body = JsonObject()
        body.addProperty("oldPassword", old)
        body.addProperty("newPassword", new)
        val dialog = DialogUtil.getLoadingDialog(fragmentManager)
        bankRequest(ApiClient.getApi().postOperatorPassword(body), this, { dialog.dismiss() }) {
            ToastHelper.showSuccess("密码修改成功")
            pop()
        }
    }

    private fun text(field: EditText) = field.text.toString().trim()

    companion object {
        fun start(from: SupportFragment, args: Bundle?) {
            val fragment = ResetPwdFragment()
            fragment.arguments = args
            from.start(fragment)
        }
    }
}
