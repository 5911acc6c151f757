/*
 * Groups default cost rows under a key; each row is a MultiItemBean whose item type, set in init,
 * defaults to ItemTypes.PROJECT and which keeps its current, original, minimum and maximum values
 * as text.
 */
package com.zentevia.klbb.model.resp

import com.velrorio.base.model.MultiItemBean
import com.velrorio.base.model.MultiItemBean.ItemTypes

class AllianceDefaultBean {

    var key: String = ""
    var value: List<Values>? = null

    class Values(itemType: Int = ItemTypes.PROJECT, var key: String? = null) : MultiItemBean() {
        var title: String? = null
        var field: String? = null
        var unit: String? = null
        var value: String? = null
        var originValue: String? = null
        var minValue: String? = null
        var maxValue: String? = null
        var isEditAble: Boolean = false

        init {
            mItemType = itemType
        }
    }
}
