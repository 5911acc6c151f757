package app.view

import com.zentevia.klbb.model.resp.MonthCommissionBean
import com.zentevia.klbb.model.resp.TradingDayBean

interface CommissionView {

    fun showMonthCommission(commission: MonthCommissionBean?)
    /**
     * The commission and the day list, and each day, may be null.
     */
    fun showCommissionDays(commission: MonthCommissionBean?, days: List<TradingDayBean?>?)
    fun showCommissionList(commissions: List<MonthCommissionBean?>?)
}
