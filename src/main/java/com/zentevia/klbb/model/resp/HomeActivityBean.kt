/*
 * Describes one activity item with its image, title, type and click action. The ext field holds
 * optional extra settings and may be null.
 */
package com.zentevia.klbb.model.resp

import com.velrorio.base.model.BaseBean

class HomeActivityBean : BaseBean() {


    //图片地址
    var imageUrl: String = ""

    //类别
    var type: Int = 0

    //标题
    var title: String = ""

    //位置
    var position: String = ""

    //活动名
    var name: String = ""

    //活动点击跳转方式
    var action: String = ""

    var ext: ExtJson? = null

    var path: String = ""


}
