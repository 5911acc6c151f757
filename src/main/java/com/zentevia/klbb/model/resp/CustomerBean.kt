/*
 * Holds merchant rows plus totalElements; each row has its numbers, name, status, terminal serial,
 * open time as a Long, failure text and an isReasonOpen flag.
 */
package com.zentevia.klbb.model.resp

class CustomerBean {

    var totalElements: Int = 0
    var content: List<ContentBean>? = null

    class ContentBean {
        var agentNo: String = ""
        var customerNo: String = ""
        var externalCustomerNo: String = ""
        var customerName: String = ""
        var customerStatus: String = ""
        var posSn: String = ""
        var openTime: Long = 0
        var failInfo: String = ""
        var isReasonOpen: Boolean = false
    }
}
