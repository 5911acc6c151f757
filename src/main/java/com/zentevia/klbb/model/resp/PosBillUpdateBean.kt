/*
 * Holds canTransfer as text rather than a Boolean; empty until set.
 */
package com.zentevia.klbb.model.resp

class PosBillUpdateBean {

    var canTransfer: String = ""
}
