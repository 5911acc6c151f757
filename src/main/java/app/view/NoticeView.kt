package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.NoticeInfoMyBean

interface NoticeView {

    /**
     * pos is the row of the deleted notice; json is the backend's answer (its "message" is shown).
     */
    fun showNoticeResult(pos: Int, jsonObject: JsonObject)
    fun showMyNotice(noticeInfoMyBean: NoticeInfoMyBean)
}
