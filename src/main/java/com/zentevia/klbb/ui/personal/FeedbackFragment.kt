/*
 * Sends feedback text to the backend. The submit button trims the input and warns and stops if
 * nothing is left; otherwise it posts the text under the "content" key with a loading dialog up,
 * and the success block shows a toast and pops back.
 */
package com.zentevia.klbb.ui.personal

import android.os.Bundle
import app.env.ApiClient
import app.state.CommonState
import app.ui.databinding.FragmentFeedbackBinding
import com.velrorio.base.BaseFragment
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.R
import com.zentevia.klbb.mvp.presenter.bankRequest
import me.yokeyword.fragmentation.SupportFragment

/** 意见反馈: the text is sent to the backend. */
class FeedbackFragment : BaseFragment<FragmentFeedbackBinding, CommonState>() {

    override fun getLayoutId(): Int = R.layout.fragment_feedback

    override fun getBindingVariable(): Int = 8

    override fun initView() {
        setTitle("意见反馈")
        mBinding.btnSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        // Trimming first makes input of only spaces count as empty.
        val content = mBinding.etContent.text.toString().trim()
        if (content.isEmpty()) {
            ToastHelper.showWarning("请输入反馈内容")
            return
        }
        // The dialog is closed only through the lambda handed to bankRequest, so that call decides
        // when it goes away.
        val dialog = DialogUtil.getLoadingDialog(fragmentManager)
        bankRequest(ApiClient.getApi().postFeedback(mapOf("content" to content)), this, { dialog.dismiss() }) {
            ToastHelper.showSuccess("提交成功")
            pop()
        }
    }

    companion object {
        fun start(from: SupportFragment, args: Bundle?) {
            val fragment = FeedbackFragment()
            fragment.arguments = args
            from.start(fragment)
        }
    }
}
