/*
 * Shows the terms for cancelling an account and leads on to the check page. The terms text is set
 * in code when the view is created. Clicks on the "apply" text go to the fragment's own onClick,
 * which opens LogoffCheckFragment with no arguments.
 */
package com.zentevia.klbb.ui.personal.safe

import android.os.Bundle
import android.view.View
import app.ui.databinding.FragmentLogoffDetailsBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import app.state.CommonState
import me.yokeyword.fragmentation.SupportFragment

class LogoffFragment : BaseFragment<FragmentLogoffDetailsBinding, CommonState>() {

    companion object {
        fun start(fragment: SupportFragment, args: Bundle?) {
            val dest = LogoffFragment()
            dest.arguments = args
            fragment.start(dest)
        }
    }

    override fun initData() {
        // The fragment itself is the listener, so the click is handled in onClick below.
        mBinding.tvToLogout.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The !! throws if a null view is ever passed in; any other id falls through and does
        // nothing.
        when (v!!.id) {
            R.id.tv_to_logout -> {
                LogoffCheckFragment.start(this, null)
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The numbered terms are joined with blank lines and set here instead of in the layout
        // file.
        mBinding.tvContent.text = "1、您仅能申请注销您的汇拓客账户，并依照我们的流程进行注销。\n" +
                "\n" +
                "2、您可以通过本APP提供的注销账户入口申请注销账户。\n" +
                "\n" +
                "3、您申请注销的账户处于正常状态，即您的账户信息是最新、完整、正确的，且账户未被采取有关机关冻结等限制措施。\n" +
                "\n" +
                "4、为了维护您和其他用户的合法利益，您申请注销账户，应当不存在未了解的权利义务或其他因为注销该账户会产生纠纷的情况。\n" +
                "\n" +
                "5、汇拓客账户注销后，您将无法使用我们的服务，双方的权利义务终止（本协议另有约定不得终止的或依其性质不能终止的除外），同时还可能产生如下结果：\n" +
                "\n" +
                "（1）与账户关联的权益（如数据查看、收益计算等）均将作废。\n" +
                "\n" +
                "（2）如您在注销账户前存在违约、侵权等不当行为或未完结合同的，您仍应当承担相应责任。\n" +
                "\n" +
                "点击“申请注销”后代表您知晓并同意以上内容。"
        setTitle("注销详情")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_logoff_details
    }

    override fun getBindingVariable(): Int {
        return 8
    }
}
