package com.zentevia.klbb.model.resp

import com.velrorio.base.model.MultiItemBean

class ProductPosBean {

    var totalElements: Int = 0
    // val: filled by Gson; callers smart-cast it after a null check
    val content: List<ContentBean>? = null

    class ContentBean : MultiItemBean() {
        var posSn: String = ""
        var isSelected: Boolean = false
    }
}
