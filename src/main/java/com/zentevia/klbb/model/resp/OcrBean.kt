/*
 * A name and identity number, each null until filled.
 */
package com.zentevia.klbb.model.resp

class OcrBean {
    var name: String? = null
    var identityNo: String? = null
}
