/*
 * Holds today's transaction count, total amount, and new merchant and customer counts, each as a
 * Float defaulting to zero.
 */
package com.zentevia.klbb.model.resp

class TransInfoBean {

    //今日交易笔数
    var todayTransNumber: Float = 0f

    //今日交易总额
    var todayTotalAmount: Float = 0f

    //新增交易商户数
    var todayNewShopTotal: Float = 0f

    //新增交易客户数
    var todayNewCustomerTotal: Float = 0f

}
