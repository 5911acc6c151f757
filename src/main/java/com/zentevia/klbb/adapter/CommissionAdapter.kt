/*
 * Mixes month rows and day rows in one list. Each item's itemType is its view type. The two inner
 * day types get the item_day_commission layout, and every other type uses the base adapter's
 * holder.
 */
package com.zentevia.klbb.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.fenvetix.wtb.base.BaseViewHolder
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.MonthCommissionBean
import com.zentevia.klbb.model.resp.TradingDayBean.ItemType

/** Month rows in the given layout; the day rows under an open month in item_day_commission. */
class CommissionAdapter(items: List<MonthCommissionBean>, @LayoutRes layoutId: Int, binder: ItemBinder<MonthCommissionBean>) :
    BaseAdapter<MonthCommissionBean>(items, layoutId, binder) {

    /**
     * Positions past items.size fall back to the parent's view type.
     */
    override fun getItemViewType(position: Int) =
        if (position < items.size) items[position].itemType else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == ItemType.INNER_DEFAULT || viewType == ItemType.INNER_LAST)
            /**
             * Inflated with attachToRoot false, because RecyclerView attaches holder views itself.
             */
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_day_commission, parent, false))
        else super.onCreateViewHolder(parent, viewType)
}
