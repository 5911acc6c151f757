/*
 * Callbacks for a query screen: the query bean, keyed option items that may come with a loading
 * dialog, and option items and details. It also has three message channels and a separate handoff
 * for the dialog.
 */
package app.view

import com.velrorio.base.dialog.LoadingDialog
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosQueryBean

interface QueryView {

    fun showPosQuery(pos: PosQueryBean)
    /**
     * key is the dictionary asked for; loadingDialog may be null.
     */
    fun showQueryItems(
        key: String,
        items: List<CSBean>,
        loadingDialog: LoadingDialog?
    )
    fun showMessage(message: String?)
    fun showCsItems(items: List<CSBean>)
    fun showCsDetails(items: List<CSBean>)
    fun showError(message: String)
    fun showWarning(message: String?)
    fun showLoadingDialog(loadingDialog: LoadingDialog?)
}
