/*
 * Screen callback that receives the bank card information to show.
 */
package app.view

import com.zentevia.klbb.model.resp.BankCardInfoBean

interface BankView {
    fun showBankCard(bankCardInfoBean: BankCardInfoBean)
}
