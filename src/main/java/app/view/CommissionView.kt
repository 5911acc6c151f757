/*
 * Screen callbacks for one month's commission, that month together with its trading days as a
 * mutable list, and a list of monthly commissions.
 */
package app.view

import com.zentevia.klbb.model.resp.MonthCommissionBean
import com.zentevia.klbb.model.resp.TradingDayBean

interface CommissionView {

    fun showMonthCommission(monthCommissionBean: MonthCommissionBean)
    fun showCommissionDays(monthCommissionBean: MonthCommissionBean, list: MutableList<TradingDayBean>)
    fun showCommissionList(list: MutableList<MonthCommissionBean>)
}
