/*
 * RecyclerView adapter that gives positions 0 to size-1 to rows and, while the footer is on, one
 * extra last position to a status line. Rows are inflated from one layout and filled by the
 * binder. The footer is a TextView built in code, and its text reads the state of the
 * LoadMoreRecyclerView it is attached to.
 */
package com.velrorio.base.basic

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.fenvetix.wtb.base.BaseViewHolder
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView

/**
 * View type of the footer; rows use 0.
 */
private const val FOOTER = -1

/**
 * One row layout bound by an [ItemBinder], plus a footer row that tells the list state
 * (empty, loading more, failed, no more) unless [setShowFooter] turns it off.
 */
open class BaseAdapter<T>(protected var items: List<T>, @LayoutRes private val layoutId: Int,
                          val binder: ItemBinder<T>) : RecyclerView.Adapter<BaseViewHolder>() {

    private var showFooter = true
    private var animEnabled = true
    /**
     * Highest position that has faded in. Positions at or below it bind with no animation, so
     * scrolling back up does not replay the fade.
     */
    private var lastAnimated = -1
    private var recyclerView: RecyclerView? = null

    fun setShowFooter(show: Boolean) {
        showFooter = show
        notifyDataSetChanged()
    }

    fun setAnimEnabled(enabled: Boolean) {
        animEnabled = enabled
    }

    /**
     * With 3 items and the footer on there are 4 positions, and position 3 is the footer.
     */
    override fun getItemCount() = items.size + if (showFooter) 1 else 0

    override fun getItemViewType(position: Int) = if (position < items.size) 0 else FOOTER

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Kept so the footer can read paging state; on a plain RecyclerView the footer shows only
        // the empty and no-more texts.
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType != FOOTER) return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
        val footer = TextView(parent.context)
        footer.gravity = Gravity.CENTER
        footer.setPadding(0, 30, 0, 30)
        footer.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return BaseViewHolder(footer)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (position >= items.size) {
            // The TextView cast holds because only footer positions get the code-built TextView.
            // The checks run in order: an error wins over an empty list, and an empty list wins
            // over loading.
            val list = recyclerView as? LoadMoreRecyclerView
            (holder.itemView as TextView).text = when {
                list != null && list.isError -> "加载失败"
                items.isEmpty() -> "暂无数据"
                list != null && list.isLoadMoreEnable -> "加载中..."
                else -> "没有更多了"
            }
            return
        }
        binder.bind(items[position], holder.itemView, position)
        if (animEnabled && position > lastAnimated) {
            lastAnimated = position
            holder.itemView.startAnimation(AlphaAnimation(0f, 1f).apply { duration = 300 })
        }
    }
}
