/*
 * Holds an account's balance figures as strings, each empty until a response fills it.
 */
package com.zentevia.klbb.model.resp

class AccountBean {

    var balance: String = ""
    var debt: String = ""
    var freeze: String = ""
    var withdraw: String = ""
    var rebateWithdraw: String = ""
    var activeRewardWithdraw: String = ""
    var profitWithdraw: String = "" //分润余额
}
