package com.zentevia.klbb.model.resp

class AgentDataDetaiBean {

    // val: filled by Gson; callers smart-cast it after a null check
    val records: List<ContentBean>? = null

    class ContentBean {
        var agentNo: String = ""
        var agentName: String = ""
        var phoneNo: String = ""
        var realNameStatus: String = ""
        var roleName: String = ""
        var openTime: Long = 0
        var subAgentCount: Int = 0
        var customerCount: Int = 0
        var allowStoreyProfit: Boolean = false
    }
}
