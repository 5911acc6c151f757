/*
 * Opens a web page in the app. onViewCreated sets the title from the arguments and wires the back
 * icon to pop. It then builds the address with UrlBuilder from the "keyWebUrl" base and the "data"
 * map, and loads it in the SDK WebView with JavaScript on.
 */
package com.zentevia.klbb.ui.withdraw

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.env.UrlBuilder
import app.ui.databinding.FragmentWebBinding
import com.velrorio.base.BaseFragment
import com.velrorio.base.BaseViewModel
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

/**
 * The tax-information page a withdrawal asks for: "keyWebUrl" opened with the fields of "data" as
 * its query, under the title "key_web_title".
 */
class CheckWebFragment : BaseFragment<FragmentWebBinding, BaseViewModel>() {

    override fun getLayoutId() = R.layout.fragment_web

    override fun isToolbarEnabled() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws for a null bundle, so start must be given one even though its
        // parameter allows null.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.tv_title).text = args.getString("key_web_title")
        view.findViewById<View>(R.id.iv_back).setOnClickListener { pop() }
        // The cast is unchecked: "data" must hold a Map of strings, and a missing "keyWebUrl"
        // throws at the !!.
        @Suppress("UNCHECKED_CAST")
        val url = UrlBuilder.build(args.getString("keyWebUrl")!!, args.getSerializable("data") as Map<String, String>)
        val webView = view.findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }

    companion object {
        fun start(from: SupportFragment, bundle: Bundle?) = from.start(CheckWebFragment().apply { arguments = bundle })
    }
}
