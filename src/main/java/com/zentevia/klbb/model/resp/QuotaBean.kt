/*
 * Holds a withdrawal quota and its start and end times, all kept as strings.
 */
package com.zentevia.klbb.model.resp

class QuotaBean {

    var startTime: String = ""
    var endTime: String = ""
    var withdrawQuota: String = ""

}
