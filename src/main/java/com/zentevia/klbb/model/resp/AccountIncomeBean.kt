/*
 * Holds a list of income rows whose amounts and times arrive as text.
 */
package com.zentevia.klbb.model.resp

class AccountIncomeBean {

    var content: List<ContentBean>? = null

    class ContentBean {
        var id: Long = 0
        var subType: String = ""
        var amount: String = ""
        var businessTime: String = ""
    }
}
