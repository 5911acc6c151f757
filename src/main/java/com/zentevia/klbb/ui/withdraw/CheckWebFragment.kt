package com.zentevia.klbb.ui.withdraw

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

/**
 * The tax-information page a withdrawal asks for: "keyWebUrl" opened with the fields of "data" as
 * its query, under the title "key_web_title".
 */
class CheckWebFragment : SupportFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.tv_title).text = args.getString("key_web_title")
        view.findViewById<View>(R.id.iv_back).setOnClickListener { pop() }
        val url = Uri.parse(args.getString("keyWebUrl")).buildUpon()
        @Suppress("UNCHECKED_CAST")
        (args.getSerializable("data") as Map<String, String>).forEach { (k, v) -> url.appendQueryParameter(k, v) }
        val webView = view.findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url.toString())
    }

    companion object {
        fun start(from: SupportFragment, bundle: Bundle?) = from.start(CheckWebFragment().apply { arguments = bundle })
    }
}
