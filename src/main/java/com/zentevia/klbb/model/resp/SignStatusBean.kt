/*
 * A sign status with its tip text and address, all text.
 */
package com.zentevia.klbb.model.resp

class SignStatusBean {

    var signStatus: String = ""
    var signTips: String = ""
    var signUrl: String = ""
}
