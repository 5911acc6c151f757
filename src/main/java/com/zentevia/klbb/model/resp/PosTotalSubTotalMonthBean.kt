package com.zentevia.klbb.model.resp

class PosTotalSubTotalMonthBean {
    var content: List<Month>? = null

    /** One month's new terminals of a sub-agent. */
    class Month {
        var month: String = ""
        var totalTerminal: Int = 0
        var depositTotal: Int = 0
        var dqDepositTotal: Int = 0
    }
}
