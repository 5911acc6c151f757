/*
 * Shows one notice's title, time and HTML body, all taken from the fragment arguments, in a
 * WebView from the com.tencent.smtt SDK. When the view is set up, it also posts the notice id to
 * mark it read and ignores the reply. start is the entry point: it attaches the arguments and
 * pushes the fragment with single-top launch mode. The nested client opens links in the same view,
 * cancels loads that hit SSL errors and greys the body text in dark mode.
 */
package com.zentevia.klbb.ui

import android.os.Bundle
import android.view.View
import com.velrorio.base.BaseFragment
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zentevia.klbb.R
import java.util.TreeMap
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment
import app.env.ApiClient
import app.ui.databinding.FragmentMessageWebBinding
import app.state.CommonState
import app.env.ApiCallbackWithOutBaseBean
import app.env.RequestHelper
import com.google.gson.JsonObject
import retrofit2.Response
import com.velrorio.base.util.LoginManager

class MessageWebFragment : BaseFragment<FragmentMessageWebBinding, CommonState>() {
    private val binding get() = mBinding

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_web
    }

    override fun getBindingVariable(): Int {
        return 8
    }

    override fun initView() {
        // A missing key falls back to "". The bundle itself must be non-null, so start must never
        // pass null.
        binding.tvTitleWeb.text = arguments!!.getString("keyWebSubTitle", "")
        binding.tvTime.text =
            arguments!!.getString("keyWebTime", "")
        // JavaScript is needed for the dark-mode script run in onPageFinished.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = MessageWebViewClient()
        // The HTML is loaded with no base URL, so relative links and resources in it are not
        // resolved against any site.
        binding.webView.loadDataWithBaseURL(
            null,
            arguments!!.getString("keyWebContent", ""),
            "text/html",
            "utf-8",
            null
        )
        val maps = TreeMap<String, String>()
        maps["id"]=arguments!!.getString("messageId", "")
        // The success callback is empty; the request only records the read state on the server.
        RequestHelper.request(ApiClient.getApi().postNoticeMyRead(maps),object :
            ApiCallbackWithOutBaseBean<JsonObject, Response<JsonObject>>(){
            override fun onSuccess(model: JsonObject) {
            }
        },this,null)
    }

    companion object {
        fun start(fragment: SupportFragment, bundle: Bundle?) {
            val f = MessageWebFragment()
            f.arguments = bundle
            // SINGLETOP reuses an instance already on top of the stack instead of stacking a
            // second one.
            fragment.start(f, ISupportFragment.SINGLETOP)
        }
    }

    internal class MessageWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            webView: WebView?,
            s: String?
        ): Boolean {
            // Loads each link in this same view and returns true so no other app is asked to open
            // it.
            webView!!.loadUrl(s)
            return true
        }

        override fun onReceivedSslError(
            webView: WebView?,
            sslErrorHandler: SslErrorHandler?,
            sslError: SslError?
        ) {
            // Cancelling stops loading the page that hit the certificate error.
            sslErrorHandler?.cancel()
        }

        override fun onPageFinished(webView: WebView?, s: String?) {
            super.onPageFinished(webView, s)
            // Runs after every finished page, setting the body's text fill colour so the content
            // stays readable on a dark background.
            if (LoginManager.isDarkMode()) {
                webView!!.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.webkitTextFillColor='#999999'};getSub();")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(arguments!!.getString("key_web_title", ""))
        // A transparent background lets the fragment's own background show behind the HTML.
        binding.webView.setBackgroundColor(0)
        binding.webView.background.alpha = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
