package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.CustomerBean
import com.zentevia.klbb.model.resp.DictionaryBean

interface CustomerView {

    /**
     * Every parameter in this interface accepts null.
     */
    fun showCustomer(customer: CustomerBean?)
    fun showDictionaryItems(items: List<DictionaryBean?>?)
    fun showCustomerSaveResult(json: JsonObject?)
    fun showCustomerResult(json: JsonObject?)
    fun showCustomerMessage(message: String?)
    fun showCsItems(items: List<CSBean?>?)
    /**
     * Has its own error channel, separate from showError.
     */
    fun showCustomerError(message: String?)
    fun showError(message: String?)
}
