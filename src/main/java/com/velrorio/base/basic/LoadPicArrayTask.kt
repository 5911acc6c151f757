package com.velrorio.base.basic

import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class LoadPicArrayTask(val listener:SavePicturePermissionListener) : Runnable {
    override fun run() {
        val picArray = (listener.data as JSONObject).optJSONArray("picUrlArr")
        // One counter pair per batch, shared by every SavePictureTask, so the last
        // PictureSaveCallback can tell when all pictures have finished.
        val doneCount = Ref.IntRef()
        doneCount.element = 0
        val successCount = Ref.IntRef()
        successCount.element = 0
        for (i in 0 until picArray.length()){
            val o = picArray.get(i)
            // get() blocks until the picture loads, so this runs on the thread pool.
            // A picture that fails to load is saved as null, one failure of the batch.
            val bitmap = try {
                Glide.with(listener.owner.fragment.activity!!).load(o).submit().get().let { (it as BitmapDrawable).bitmap }
            } catch (e: Exception) {
                null
            }
            listener?.owner?.fragment?.activity?.runOnUiThread(
                SavePictureTask(this, bitmap, doneCount, successCount, picArray))
        }
    }
}
