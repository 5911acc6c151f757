package com.zentevia.klbb.model.resp

import com.velrorio.base.model.MultiItemBean

/**
 * A month row, or (itemType from TradingDayBean.ItemType) a day row holding tradingDayBean.
 */
class MonthCommissionBean : MultiItemBean() {

    var countMonth: String = ""
    var monthStr: String = ""
    var amountStr: String = ""
    var open: Boolean = false
    var loading: Boolean = false
    var hasData: Boolean = false
    var tradingDayBeans: List<TradingDayBean>? = null
    var tradingDayBean: TradingDayBean? = null
}
