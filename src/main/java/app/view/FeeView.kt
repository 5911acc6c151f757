package app.view

import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.FeePosBean
import com.zentevia.klbb.model.resp.PosFeeRateChooseBean

interface FeeView {

    /**
     * Both detail methods accept a null bean.
     */
    fun showFeeDetail(fee: FeePosBean?)
    fun showFeeRateDetail(json: PosFeeRateChooseBean?)
    fun showMessage(message: String?)
    /**
     * Elements here may be null; showCsItems takes non-null elements.
     */
    fun showCsResult(message: String?, items: List<CSBean?>?)
    /**
     * The list may be null, but its elements are non-null.
     */
    fun showCsItems(cis: List<CSBean>?)
    fun showError(message: String?)
    fun onCancel()
    fun onEmpty()
}
