package com.zentevia.klbb.ui.personal.safe

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.fenvetix.wtb.router.IAppRouter
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import app.state.AboutUsViewModel
import app.ui.databinding.FragmentLogoffSuccessBinding
import kit.env.AppContextHolder
import kit.router.RouterRegistry
import me.yokeyword.fragmentation.SupportFragment

class LogoffSuccessFragment : BaseFragment<FragmentLogoffSuccessBinding, AboutUsViewModel>() {
    companion object Launcher {
        fun launch(fragment: SupportFragment) {
            fragment.x2(LogoffSuccessFragment())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("注销完成 ")
        // The 'as' cast throws if the router found for the app context is not an IAppRouter.
        mBinding.btnConfirm.setOnClickListener {
            (RouterRegistry.instance.find(AppContextHolder.instance.context()) as IAppRouter).navigateHome()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_logoff_success
    }

    override fun getVariableId(): Int {
        return 8
    }

    override fun initData() {
    }

    /**
     * Back is turned off because the session is already cleared; the exits are the confirm button
     * and the toolbar home item, both going to the home screen.
     */
    override fun isBackEnabled(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumes the toolbar home item so it goes home instead of returning to verification.
        if (item.itemId == android.R.id.home) {
            (RouterRegistry.instance.find(AppContextHolder.instance.context()) as IAppRouter).navigateHome()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
