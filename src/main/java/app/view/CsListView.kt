/*
 * One callback receiving an option list in which the list and its entries may be null.
 */
package app.view

import com.zentevia.klbb.model.resp.CSBean

interface CsListView {

    fun showCsList(list: List<CSBean?>?)
}
