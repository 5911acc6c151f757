/*
 * Security settings screen whose log-off row opens LogoffFragment on top of this one, with the
 * fragment itself as the row's click listener.
 */
package com.zentevia.klbb.ui.personal.safe

import android.os.Bundle
import android.view.View
import app.state.CommonState
import app.ui.databinding.FragmentSafeBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

/** 安全设置: leads to the account log-off. */
class SafeSettingFragment : BaseFragment<FragmentSafeBinding, CommonState>() {

    override fun getLayoutId(): Int = R.layout.fragment_safe

    override fun getBindingVariable(): Int = 8

    override fun initView() {
        setTitle("安全设置")
        mBinding.llLogoff.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the log-off row's id is handled; the !! makes a null view throw.
        if (v!!.id == R.id.ll_logoff) LogoffFragment.start(this, null)
    }

    companion object {
        fun start(from: SupportFragment, args: Bundle?) {
            val fragment = SafeSettingFragment()
            fragment.arguments = args
            from.start(fragment)
        }
    }
}
