/*
 * Groups extra settings attached to an activity entry. Every field has a non-null default except
 * agentNature, which stays null when absent.
 */
package com.zentevia.klbb.model.resp

class ExtJson {

    //动画地址
    var animationUrl: String = ""

    //授权类型
    var authType: String = ""

    //关闭方式
    var closeMode: String = ""

    //原生导航栏显示控制
    var isNativeBarShow: Boolean = false

    //协议
    var protocolType: String = ""

    //是否需要授权
    var needAuth: Boolean = false

    //是否需要展示协议
    var needProtocol: Boolean = false

    //代理性质列表
    var agentNature: List<String>? = null

}
