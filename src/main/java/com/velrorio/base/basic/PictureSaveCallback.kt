/*
 * Counts the save results of one picture batch and replies once, after the last result, through
 * the listener's callback: success only when every save returned "true", otherwise a reason with
 * the saved and failed counts.
 */
package com.velrorio.base.basic

import app.callback2.ResultCallback
import org.json.JSONObject

class PictureSaveCallback(private val task:SavePictureTask) : ResultCallback<String> {
    override fun onResult(s: String) {
        task.doneCount.element++
        if (s == "true"){
            task.successCount.element++
        }
        // Example: with three pictures and one failed save, the third result gives doneCount 3 and
        // successCount 2, so the reason reports 2 saved and 1 failed.
        if (task.doneCount.element == task.picArray.length()){
            if (task.successCount.element == task.doneCount.element){
                val returnValue = JSONObject()
                returnValue.put("isSuccess",true)
                returnValue.put("reason","")
                task.loadTask.listener.callback.onValue(returnValue)
            }else{
                val returnValue = JSONObject()
                returnValue.put("isSuccess",false)
                val reason = "保存成功${task.successCount.element}张,保存失败${task.doneCount.element - task.successCount.element}"
                returnValue.put("reason",reason)
                task.loadTask.listener.callback.onValue(returnValue)
            }
        }
    }
}
