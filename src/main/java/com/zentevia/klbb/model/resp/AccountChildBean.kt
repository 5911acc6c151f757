/*
 * Holds one account entry with a name, an agent number and a checked flag.
 */
package com.zentevia.klbb.model.resp

import com.velrorio.base.model.BaseBean

class AccountChildBean : BaseBean() {

    var fullName: String = ""
    var agentNo: String = ""
    var checked: Boolean = false

}
