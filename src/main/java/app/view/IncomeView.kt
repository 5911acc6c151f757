package app.view

import com.zentevia.klbb.model.resp.AccountIncomeBean
import com.zentevia.klbb.model.resp.CSBean

interface IncomeView {

    /**
     * The income bean may be null.
     */
    fun showAccountIncome(income: AccountIncomeBean?)
    fun showCsItems(items: List<CSBean?>?)
    fun showMessage(message: String?)
}
