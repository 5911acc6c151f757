/*
 * Receives a reward bean, a message, and separate JSON replies for query, save, submit and delete
 * actions.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.RewardPosBean

interface RewardPosView {
    fun showRewardPos(rewardPos: RewardPosBean)
    fun showRewardQueryResult(json: JsonObject)
    fun showRewardMessage(message: String?)
    fun showRewardSaveResult(json: JsonObject)
    fun showRewardSubmitResult(json: JsonObject)
    fun showRewardDeleteResult(json: JsonObject)
}
