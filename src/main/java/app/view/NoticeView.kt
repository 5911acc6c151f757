package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.NoticeInfoMyBean

interface NoticeView {

    /**
     * type is a plain Int with no range enforced here.
     */
    fun showNoticeResult(type: Int, json: JsonObject?)
    fun showMyNotice(notice: NoticeInfoMyBean?)
}
