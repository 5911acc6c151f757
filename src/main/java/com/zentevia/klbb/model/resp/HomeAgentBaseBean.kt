/*
 * Three amounts as text: total, commission and reward, empty by default.
 */
package com.zentevia.klbb.model.resp

class HomeAgentBaseBean {

    var total: String = ""
    var commission: String = ""
    var reward: String = ""
}
