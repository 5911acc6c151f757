/*
 * A type code, its name and a sub-merchant number, all text.
 */
package com.zentevia.klbb.model.resp

class SubmerBean {

    var type: String = ""
    var typeName: String = ""
    var subMerchantNo: String = ""
}
