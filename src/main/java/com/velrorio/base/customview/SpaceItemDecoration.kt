/*
 * Every row gets the same offsets from one shared rect, which is all zero until setSpacing is
 * called.
 */
package com.velrorio.base.customview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts the same space around every row of [recyclerView]. */
class SpaceItemDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    private val space = Rect()

    fun setSpacing(left: Int, top: Int, right: Int, bottom: Int) {
        space.set(left, top, right, bottom)
        // Makes the list ask for offsets again, so new spacing shows at once.
        recyclerView.invalidateItemDecorations()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space)
    }
}
