/*
 * Receives an account income bean, option items and a message that may be null.
 */
package app.view

import com.zentevia.klbb.model.resp.AccountIncomeBean
import com.zentevia.klbb.model.resp.CSBean

interface IncomeView {

    fun showAccountIncome(accountIncomeBean: AccountIncomeBean)
    fun showCsItems(csBeans: List<CSBean>)
    fun showMessage(message: String?)
}
