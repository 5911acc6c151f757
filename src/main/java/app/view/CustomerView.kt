/*
 * Callbacks for a customer screen: the customer bean, dictionary and option lists, and JSON
 * replies for a save and for other actions. It also has a plain message channel and separate
 * channels for customer errors and general errors.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.CustomerBean
import com.zentevia.klbb.model.resp.DictionaryBean

interface CustomerView {

    fun showCustomers(customerBean: CustomerBean)
    fun showDictionaryItems(dictionaryBeans: List<DictionaryBean>)
    fun showCustomerSaveResult(jsonObject: JsonObject)
    fun showCustomerResult(jsonObject: JsonObject)
    fun showCustomerMessage(msg: String)
    fun showCsItems(csBeans: List<CSBean>)
    fun showCustomerError(msg: String)
    fun showError(msg: String)
}
