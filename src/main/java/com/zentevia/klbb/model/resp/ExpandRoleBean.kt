/*
 * A role with its id and name and option roles, each with its own checked flag.
 */
package com.zentevia.klbb.model.resp

class ExpandRoleBean {

    var roleId: String = ""
    var roleName: String = ""
    var options: List<Options>? = null

    class Options {
        var roleId: String = ""
        var roleName: String = ""
        var checked: Boolean = false
    }
}
