package com.velrorio.base.util

import java.math.RoundingMode

object MoneyUtils {
    /** An amount with two decimals; text that is no number counts as 0. */
    fun formatMoney(money: String?): String =
        (money?.toBigDecimalOrNull() ?: 0.toBigDecimal()).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
