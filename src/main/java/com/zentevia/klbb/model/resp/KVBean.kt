/*
 * A plain key and value pair of texts, both empty until set.
 */
package com.zentevia.klbb.model.resp

class KVBean {
    var key: String = ""
    var value: String = ""
}

