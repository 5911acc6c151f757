/*
 * Receives a fee pos bean and a fee rate choice bean, both possibly null.
 */
package app.view

import com.zentevia.klbb.model.resp.FeePosBean
import com.zentevia.klbb.model.resp.PosFeeRateChooseBean

interface FeeRateView {

    fun showFeePos(feePos: FeePosBean?)
    fun showFeeRateChoice(feeRateChoice: PosFeeRateChooseBean?)
}
