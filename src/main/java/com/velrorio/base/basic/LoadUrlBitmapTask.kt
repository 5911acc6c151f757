/*
 * Fetches the "picUrl" picture through Glide, blocking the calling thread until it loads, then
 * posts it to the UI thread, where ShowBitmapTask hands it to WebFragment.onBitmapLoaded.
 */
package com.velrorio.base.basic

import android.graphics.drawable.BitmapDrawable
import app.callback2.ValueCallback
import com.bumptech.glide.Glide
import org.json.JSONObject
import java.net.URL

/**
 * 加载网络图片
 */
class LoadUrlBitmapTask(val owner: WebFragment.JsApi, val data: Any, val callback: ValueCallback<JSONObject>):Runnable {
    override fun run() {
        val url = URL((data as JSONObject).optString("picUrl"))
        val bitmap = Glide.with(owner!!.fragment.activity!!).load(url).submit().get().let { (it as BitmapDrawable).bitmap }
        owner!!.fragment.activity?.runOnUiThread(ShowBitmapTask(this,bitmap))
    }
}
