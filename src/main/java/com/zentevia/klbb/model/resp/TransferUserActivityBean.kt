package com.zentevia.klbb.model.resp

class TransferUserActivityBean {

    // val: filled by Gson; callers smart-cast it after a null check
    val content: List<ContentBean>? = null

    class ContentBean {
        var agentNo: String = ""
        var fullName: String = ""
        var phoneNo: String = ""
        var agentRole: String = ""
    }
}
