package com.velrorio.base.basic

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.callback2.ValueCallback
import app.ui.databinding.FragmentWebBinding
import com.fenvetix.lib.util.constants.RouterPaths
import com.fenvetix.wtb.router.IAppRouter
import com.fenvetix.wtb.router.RouterUtil
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.velrorio.base.BaseFragment
import com.velrorio.base.BaseViewModel
import com.velrorio.base.R
import com.velrorio.base.util.LoginManager
import me.yokeyword.fragmentation.SupportFragment
import org.json.JSONObject

/**
 * Shows the page at "keyWebUrl" (the router's register page where "register" is asked instead), with the
 * opener's other string arguments as its query, under the title "key_web_title". The page reaches the app
 * through [JsApi] as `jsApi`.
 */
class WebFragment : BaseFragment<FragmentWebBinding, BaseViewModel>() {
    private lateinit var webView: WebView

    override fun getLayoutId() = R.layout.fragment_web

    override fun isToolbarEnabled() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = arguments?.getString("key_web_title")
        view.findViewById<View>(R.id.iv_back).setOnClickListener { pop() }
        webView = view.findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(JsApi(this), "jsApi")
        val args = arguments ?: Bundle()
        val router = RouterUtil.get(RouterPaths.CLASS_APP) as IAppRouter
        val url = args.getString("keyWebUrl") ?: router.registerPath().takeIf { args.getBoolean("register") }
        val params = args.keySet().filter { it != "keyWebUrl" && it != "key_web_title" }
            .mapNotNull { key -> (args.get(key) as? String)?.let { key to it } }.toMap()
        webView.loadUrl(url?.let { router.buildUrl(it, params) })
    }

    /** The page's callback: the page function named [function] gets the answer. */
    private fun answer(function: String) = ValueCallback<JSONObject> { webView.evaluateJavascript("$function($it)", null) }

    /** Page actions: [json] holds the request, `callback` names the page function that gets {isSuccess, reason}. */
    class JsApi(val fragment: WebFragment) {
        /** Saves picUrlArr, picBase64 or picUrl (the first given) once storage may be written. */
        @JavascriptInterface
        fun savePicture(json: String, callback: String) = fragment.requireActivity().runOnUiThread {
            XXPermissions.with(fragment.activity).permission(Permission.Group.STORAGE)
                .request(SavePicturePermissionListener(this, JSONObject(json), fragment.answer(callback)))
        }

        /** Shows the picture at picUrl. */
        @JavascriptInterface
        fun showPicture(json: String, callback: String) =
            LoginManager.executor.execute(LoadUrlBitmapTask(this, JSONObject(json), fragment.answer(callback)))
    }

    companion object {
        @JvmStatic
        fun start(from: SupportFragment, bundle: Bundle?) = from.start(WebFragment().apply { arguments = bundle })

        @JvmStatic
        fun onBitmapLoaded(fragment: WebFragment, bitmap: Bitmap, json: JSONObject, callback: ValueCallback<JSONObject>) {
            val context = fragment.context ?: return
            AlertDialog.Builder(context).setView(ImageView(context).apply { setImageBitmap(bitmap) }).show()
            callback.onValue(JSONObject().put("isSuccess", true).put("reason", ""))
        }
    }
}
