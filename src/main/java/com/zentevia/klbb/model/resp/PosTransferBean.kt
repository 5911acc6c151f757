/*
 * A count as text, starting at "0", and a message.
 */
package com.zentevia.klbb.model.resp

class PosTransferBean {

    var count: String = "0"
    var message: String = ""
}
