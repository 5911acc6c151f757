package com.zentevia.klbb.model.resp

class NoticeInfoMyBean {

    // val: filled by Gson; callers smart-cast it after a null check
    val content: List<ContentBean>? = null

    class ContentBean {
        var id: Long = 0
        var title: String = ""
        var content: String = ""
        var createTime: Long = 0
    }
}
