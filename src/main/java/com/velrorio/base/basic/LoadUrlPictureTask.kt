package com.velrorio.base.basic

import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import org.json.JSONObject
import java.net.URL

class LoadUrlPictureTask(val listener:SavePicturePermissionListener):Runnable {
    override fun run() {
        val url = URL((listener.data as JSONObject).optString("picUrl"))
        // Blocking load on the pool thread; the save itself is handed to the UI thread.
        // A failed load is saved as null, which reports the failure.
        val bitmap = try {
            Glide.with(listener!!.owner.fragment.activity!!).load(url).submit().get().let { (it as BitmapDrawable).bitmap }
        } catch (e: Exception) {
            null
        }
        listener!!.owner.fragment.activity?.runOnUiThread(SaveUrlBitmapTask(this,bitmap))
    }
}
