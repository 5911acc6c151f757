package com.zentevia.klbb.model.resp

class TradingDayBean {

    var dayStr: String = ""
    var amountStr: String = ""

    // item types of the day rows in MonthCommissionBean lists, apart from MultiItemBean.ItemTypes
    object ItemType {
        const val INNER_DEFAULT = 10
        const val INNER_LAST = 11
    }
}
