/*
 * Screen callback that receives the result bean of an add-bank request.
 */
package app.view

import com.zentevia.klbb.model.resp.AddBankBean

interface BankModifyView {
    fun onAddBankResult(addBankBean: AddBankBean)
}
