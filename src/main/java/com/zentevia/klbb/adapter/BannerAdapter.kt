/*
 * Feeds the banner library one full-size, center-cropped ImageView per activity. Each image is
 * loaded from its URL with Glide and given rounded corners.
 */
package com.zentevia.klbb.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.velrorio.base.util.DensityUtils
import com.youth.banner.adapter.BannerAdapter
import com.zentevia.klbb.model.resp.AgentAssistantActivityBean

/** The home banner: one picture per activity of [items] (refilled by its owner), corners rounded by [radius] dp. */
class BannerAdapter(items: List<AgentAssistantActivityBean>, private val radius: Int) :
    BannerAdapter<AgentAssistantActivityBean, BannerAdapter.Holder>(items) {

    init {
        // Points mDatas at the caller's own list object, so the banner reads whatever the owner
        // later puts into that list.
        mDatas = items
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        /**
         * -1 is MATCH_PARENT for both width and height.
         */
        layoutParams = ViewGroup.LayoutParams(-1, -1)
        scaleType = ImageView.ScaleType.CENTER_CROP
    })

    override fun onBindView(holder: Holder, data: AgentAssistantActivityBean, position: Int, size: Int) {
        // radius is in dp and is converted to whole pixels; e.g. 8 dp at density 3 gives 24 px.
        Glide.with(holder.image).load(data.imgUrl).transform(RoundedCorners(DensityUtils.dp2px(radius).toInt())).into(holder.image)
    }
}
