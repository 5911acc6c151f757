/*
 * Shows the final page after an account is cancelled. Leaving the page is routed through the app
 * router's logout, either from the confirm button or from the toolbar home item. canPop returns
 * false, so the fragment reports that it may not be popped.
 */
package com.zentevia.klbb.ui.personal.safe

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.fenvetix.lib.util.constants.RouterPaths
import com.fenvetix.wtb.router.IAppRouter
import com.fenvetix.wtb.router.RouterUtil
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import app.state.CommonState
import app.ui.databinding.FragmentLogoffSuccessBinding
import me.yokeyword.fragmentation.SupportFragment

class LogoffSuccessFragment : BaseFragment<FragmentLogoffSuccessBinding, CommonState>() {
    companion object {
        /**
         * Unlike the other pages in this flow, this one takes no arguments.
         */
        fun start(fragment: SupportFragment) {
            fragment.start(LogoffSuccessFragment())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("注销完成 ")
        // The 'as' cast throws if the router registered for the app is not an IAppRouter.
        mBinding.btnConfirm.setOnClickListener {
            (RouterUtil.get(RouterPaths.CLASS_APP) as IAppRouter).logout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_logoff_success
    }

    override fun getBindingVariable(): Int {
        return 8
    }

    override fun initData() {
    }

    /**
     * Returning false tells BaseFragment that this page may not be popped, which keeps the user
     * from going back to the check page after cancelling.
     */
    override fun canPop(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home item runs the same logout as the confirm button, and returning true
        // marks the event as handled.
        if (item.itemId == android.R.id.home) {
            (RouterUtil.get(RouterPaths.CLASS_APP) as IAppRouter).logout()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
