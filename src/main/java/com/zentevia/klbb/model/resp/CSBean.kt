/*
 * A key and value pair of texts, with checked starting false.
 */
package com.zentevia.klbb.model.resp

class CSBean(var key: String = "", var value: String = "") {

    var checked: Boolean = false
}
