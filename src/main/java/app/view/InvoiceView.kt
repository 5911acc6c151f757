/*
 * Receives an invoice bean with a card title, user info and a JSON result; only the card title is
 * non-null.
 */
package app.view

import com.google.gson.JsonObject
import com.velrorio.base.model.UserInfoBean
import com.zentevia.klbb.model.resp.InvoiceBean

interface InvoiceView {

    fun showInvoice(invoice: InvoiceBean?, cardTitle: String)
    fun showUserInfo(userInfo: UserInfoBean?)
    fun showInvoiceResult(json: JsonObject?)
}
