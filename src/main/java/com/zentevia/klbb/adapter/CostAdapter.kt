/*
 * Chooses each row's layout at run time by name: the list layout's entry name, an underscore and a
 * kind, looked up with getIdentifier. The layout id found is itself the view type, and it is
 * inflated directly.
 */
package com.zentevia.klbb.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.fenvetix.wtb.base.BaseViewHolder
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.model.MultiItemBean
import com.velrorio.base.model.MultiItemBean.ItemTypes
import com.zentevia.klbb.model.resp.CostWashBean

/**
 * Rows of several kinds, the list's own footer among them. A kind's row is the layout named after the
 * list's layout with the kind added (item_cost_title, item_cost_footer...); kinds without one use the list's layout.
 */
open class CostAdapter<T : MultiItemBean>(items: List<T>, @LayoutRes private val layoutId: Int, binder: ItemBinder<T>) :
    BaseAdapter<T>(items, layoutId, binder) {
    private var recycler: RecyclerView? = null

    init {
        setShowFooter(false)
    }

    /**
     * Fixed item types map to fixed suffixes. Other rows use a CostWashBean's type in lower case,
     * otherwise an empty suffix; e.g. layout item_cost with type "TITLE" resolves item_cost_title.
     */
    private fun kind(item: T) = when (item.itemType) {
        ItemTypes.FOOTER -> "footer"
        ItemTypes.HEADER -> "header"
        ItemTypes.EMPTY -> "empty"
        ItemTypes.ALLIANCE -> "alliance"
        else -> (item as? CostWashBean)?.type?.lowercase() ?: ""
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that getItemViewType can reach Resources; it is null until the adapter is
        // attached, and getItemViewType throws before that.
        recycler = recyclerView
    }

    override fun getItemViewType(position: Int): Int {
        if (position >= items.size) return super.getItemViewType(position)
        val res = recycler!!.resources
        val id = res.getIdentifier(res.getResourceEntryName(layoutId) + "_" + kind(items[position]), "layout",
            res.getResourcePackageName(layoutId))
        // getIdentifier returns 0 when no such layout exists, so the row falls back to the list's
        // layout.
        return if (id == 0) layoutId else id
    }

    /**
     * A positive view type is taken as a layout id and inflated as it is; other types go to the
     * parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType > 0) BaseViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        else super.onCreateViewHolder(parent, viewType)
}
