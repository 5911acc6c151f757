/*
 * Serves both transfer and call back by serial interval. The kind comes from the arguments.
 * Confirming first asks the backend to count the terminals in the interval. A transfer then goes
 * on to the receiving sub-agent screen. A call back needs a second confirmation and a posting
 * request. Either way the finished result comes back through the parent to onFragmentResult, which
 * clears the form.
 */
package com.zentevia.klbb.ui.home.terminal

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.env.ApiClient
import app.state.TerminalAreaState
import app.ui.databinding.FragmentTerminalFeeAreaBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.velrorio.base.BaseFragment
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.R
import com.zentevia.klbb.mvp.presenter.terminalCall
import me.yokeyword.fragmentation.SupportFragment

/** Terminals picked by a serial interval, for a transfer (then the receiving sub-agent) or a call back. */
class TerminalAreaFragment : BaseFragment<FragmentTerminalFeeAreaBinding, TerminalAreaState>() {
    /**
     * Set by of(). Without an "area" argument the screen acts as a transfer.
     */
    private val kind get() = arguments?.getString("area") ?: TRANSFER

    override fun getLayoutId(): Int = R.layout.fragment_terminal_fee_area

    override fun getBindingVariable(): Int = 39

    override fun isToolbarEnabled(): Boolean = false

    override fun initView() {
        mBinding.tvOk.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Both serial numbers are trimmed, then reused for the confirming call and for the
        // transfer arguments.
        val range = mutableMapOf("snStart" to mBinding.etStart.text.toString().trim(), "snEnd" to mBinding.etEnd.text.toString().trim())
        val api = ApiClient.getApi()
        val dialog = DialogUtil.getLoadingDialog(fragmentManager)
        // The first call only counts the interval: getPosTransferInterval for a transfer,
        // getPosCallbackInterval for any other kind.
        terminalCall(this, if (kind == TRANSFER) api.getPosTransferInterval(range) else api.getPosCallbackInterval(range), { dialog.dismiss() }) {
            mBinding.terminalView.setmNumText(it.count)
            mBinding.tvPrompt.text = it.message
            // A count of zero, for example "0", stops after the count and message are shown, and
            // nothing is moved.
            if (it.count.toInt() == 0) return@terminalCall
            if (kind == TRANSFER) {
                // The interval goes on to the sub-agent picker with request code 10. The parent
                // screen forwards that result back here.
                TransferToFragment.start(parentFragment as SupportFragment,
                    Bundle().apply { putString("transferStart", range["snStart"]); putString("transferEnd", range["snEnd"]) }, 10)
                return@terminalCall
            }
            MaterialDialog(requireContext()).show {
                title(null, "提示")
                message(null, it.message)
                negativeButton(null, "取消")
                positiveButton(null, "确认") {
                    // Posts the call back once the user confirms. The parent is then told that
                    // request 10 finished OK, which clears this page and reloads the choice list.
                    terminalCall(this@TerminalAreaFragment, api.postPosCallbackInterval(range)) { done ->
                        ToastHelper.show(done.message)
                        (parentFragment as SupportFragment).onFragmentResult(10, Activity.RESULT_OK, null)
                    }
                }
            }
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Only an OK result clears the interval, the count and the prompt. Any other result leaves
        // them for another try.
        if (resultCode != Activity.RESULT_OK) return
        mBinding.etStart.setText("")
        mBinding.etEnd.setText("")
        mBinding.terminalView.setmNumText("")
        mBinding.tvPrompt.text = ""
    }

    companion object {
        const val TRANSFER = "transfer"
        const val CALLBACK = "callback"

        /**
         * The kind travels in the arguments, so a recreated fragment keeps it.
         */
        fun of(kind: String) = TerminalAreaFragment().apply { arguments = Bundle().apply { putString("area", kind) } }
    }
}
