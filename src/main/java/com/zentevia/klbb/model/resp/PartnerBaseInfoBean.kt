/*
 * Holds the parent's phone number as text, empty by default.
 */
package com.zentevia.klbb.model.resp

class PartnerBaseInfoBean {

    var parentPhoneNo: String = ""
}
