/*
 * Holds a phone number as text, empty until set.
 */
package com.zentevia.klbb.model.resp

class PersonalDetailBean {

    var phoneNo: String = ""
}
