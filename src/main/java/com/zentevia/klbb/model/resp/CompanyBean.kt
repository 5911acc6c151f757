/*
 * A company's id, names and creation time, plus an edit flag.
 */
package com.zentevia.klbb.model.resp

class CompanyBean {

    var id: Long = 0
    var companyName: String = ""
    var shortCompanyName: String = ""
    var createTime: String = ""
    var edit: Boolean = false
}
