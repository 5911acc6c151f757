/*
 * Names one branch bank and its number, both as text.
 */
package com.zentevia.klbb.model.resp

class BankBranchInfoBean {

    var branchBankName: String = ""
    var branchBankNo: String = ""
}
