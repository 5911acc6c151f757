package com.zentevia.klbb.model.resp

class PosQueryBean {

    var totalElements: Int = 0
    // val: filled by Gson; callers smart-cast it after a null check
    val content: List<ContentBean>? = null

    class ContentBean {
        var posSn: String = ""
        var posName: String = ""
        var posModel: String = ""
        var status: String = ""
        var activityFlag: String = ""
    }
}
