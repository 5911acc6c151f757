/*
 * Shows an about screen with a title, a fixed version label and two link texts read from string
 * resources through StringFormatUtil. The fragment itself handles clicks on both links: onClick
 * copies the tapped link's text into a Bundle as the page title, adds a fixed address and opens it
 * with WebFragment.start. The companion start attaches the given arguments and pushes the fragment
 * from another SupportFragment.
 */
package com.zentevia.klbb.ui.personal

import android.os.Bundle
import android.view.View
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.zentevia.klbb.R
import app.ui.databinding.FragmentAboutUsBinding
import app.state.CommonState
import com.velrorio.base.util.StringFormatUtil
import me.yokeyword.fragmentation.SupportFragment

/**
 * 描述 关于我们
 */
class AboutUsFragment : BaseFragment<FragmentAboutUsBinding, CommonState>() {
    private fun getBinding() = mBinding
    override fun getBindingVariable(): Int {
        return 8
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_us
    }

    override fun initListener() {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("关于我们")
        val apkVersion = "版本:2.1.9"
        getBinding().tvVersion.text = apkVersion
        // Both views report to this fragment's onClick, so each id registered here needs a
        // matching branch there.
        getBinding().tvAgreement.setOnClickListener(this)
        getBinding().tvPolicy.setOnClickListener(this)

        // These texts are set before any tap can happen, and onClick reuses them as the web page
        // titles.
        getBinding().tvPolicy.text = StringFormatUtil.format(resources.getString(R.string.AboutUs_policy))
        getBinding().tvAgreement.text = StringFormatUtil.format(resources.getString(R.string.AboutUs_agreement))

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Any id other than the two links falls through with no action.
        when (v!!.id) {
            R.id.tv_agreement ->{
                val args = Bundle()
                args.putString("key_web_title", getBinding().tvAgreement.text.toString())
                args.putString(
                    "keyWebUrl",
                    "https://agreements.example/terms/service_protocol.html"
                )
                WebFragment.start(this,args)
            }
            R.id.tv_policy ->{
                val args = Bundle()
                args.putString("key_web_title", getBinding().tvPolicy.text.toString())
                args.putString(
                    "keyWebUrl",
                    "https://agreements.example/terms/privacy_policy.html"
                )
                WebFragment.start(this,args)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun start(fragment: SupportFragment, args: Bundle?) {
            val aboutUsFragment = AboutUsFragment()
            // Arguments are attached before the fragment is started, and a null Bundle is passed
            // on unchanged.
            aboutUsFragment.setArguments(args)
            fragment.start(aboutUsFragment)
        }
    }
}
