/*
 * Holds terminal rows plus totalElements; each row is a selectable MultiItemBean with its serial,
 * type, reward mode and a numeric bindStatus.
 */
package com.zentevia.klbb.model.resp

import com.velrorio.base.model.MultiItemBean

class RewardPosBean {

    var totalElements: Int = 0
    var content: List<ContentBean>? = null

    class ContentBean : MultiItemBean() {
        var posSn: String = ""
        var posType: String = ""
        var rewardMode: String = ""
        // 1 = bound
        var bindStatus: Int = 0
        var isSelected: Boolean = false
    }
}
