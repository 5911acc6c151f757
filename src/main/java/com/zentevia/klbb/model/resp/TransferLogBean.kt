/*
 * A list of transfer entries, each with a terminal serial, agent name, time, and batch status with
 * its message.
 */
package com.zentevia.klbb.model.resp

class TransferLogBean {

    var content: List<ContentBean>? = null

    class ContentBean {
        var posSn: String = ""
        var agentName: String = ""
        var transfTime: String = ""
        var batchStatus: String = ""
        var batchMsg: String = ""
    }
}
