/*
 * Receives option items, option pages and an alliance bean; the lists, their entries and the bean
 * may each be null.
 */
package app.view

import com.zentevia.klbb.model.resp.AllianceBean
import com.zentevia.klbb.model.resp.CSBean

interface AllianceListView {

    fun showCsItems(items: List<CSBean?>?, isMore: Boolean)
    fun showCsPage(items: List<CSBean?>?, isScrolled: Boolean)
    fun showAlliance(alliance: AllianceBean?)
}
