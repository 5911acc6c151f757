package com.zentevia.klbb.model.resp

/**
 * A fee-rate template. The get…Trans() methods give the display text of the raw values.
 */
class PosActivityFeeBean {

    var id: String = ""
    var feeRateName: String = ""
    var feeRateType: String = ""
    var debitFeeRate: String = ""
    var creditFeeRate: String = ""
    var qrCodeFeeRate: String = ""
    var debitMaxStr: String = ""
    var dayQrCodeCost: String = ""
    // card D0 cost: 0 or 3
    var dayCardCost: Float = 0f
    var feeOpen: Boolean = false
    var selected: Boolean = false

    fun getDebitFeeRateTrans() = "$debitFeeRate%"

    fun getCreditFeeRateTrans() = "$creditFeeRate%"

    fun getQrCodeFeeRateTrans() = "$qrCodeFeeRate%"

    fun getDebitMaxStrTrans() = "${debitMaxStr}元"

    fun getDayQrCodeCostTrans() = "${dayQrCodeCost}元"
}
