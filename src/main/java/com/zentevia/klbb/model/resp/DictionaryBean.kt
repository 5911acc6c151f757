/*
 * A dictionary id and name pair, with checked starting false.
 */
package com.zentevia.klbb.model.resp

class DictionaryBean(var dictId: String = "", var dictName: String = "") {

    var checked: Boolean = false
}
