package com.fenvetix.wtb.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 *  RecyclerView中BaseViewHolder
 */
class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
