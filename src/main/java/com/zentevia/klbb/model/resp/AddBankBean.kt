/*
 * Carries a status text and a message, both empty until set.
 */
package com.zentevia.klbb.model.resp

class AddBankBean {

    var status: String = ""
    var message: String = ""
}
