/*
 * Three amounts as text: the withdrawal, its service fee and the income.
 */
package com.zentevia.klbb.model.resp

class WithdrawFeeBean {

    var withdraw: String = ""
    var serviceFee: String = ""
    var income: String = ""
}
