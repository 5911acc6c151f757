/*
 * Holds terminal rows plus totalElements; each row is a MultiItemBean with a selection flag and a
 * policy that starts as an empty PolicyBean, whose rewardMode stays null unless filled in.
 */
package com.zentevia.klbb.model.resp

import com.velrorio.base.model.MultiItemBean

class FeePosBean {

    var totalElements: Int = 0
    // val: filled by Gson; callers smart-cast it after a null check
    val content: List<ContentBean>? = null

    class ContentBean : MultiItemBean() {
        var posSn: String = ""
        var posType: String = ""
        var activityFlag: String = ""
        var feeRateType: String = ""
        val policy: PolicyBean = PolicyBean()
        var isSelected: Boolean = false
    }

    class PolicyBean {
        val rewardMode: String? = null
        var ysfDiscount: String = ""
        var dayCardCost: Float = 0f
    }
}
