package com.zentevia.klbb.model.resp

class MenuBean {

    var menuName: String = ""
    var menuDesc: String = ""
    var iconUrl: String = ""
    var h5Url: String = ""
    var isShow: Boolean = false
    // val: filled by Gson; callers smart-cast it after a null check
    val extJson: ExtJson? = null

    class ExtJson {
        // "XCX" opens a WeChat mini program by userName and path
        var type: String = ""
        var userName: String = ""
        var path: String = ""
    }
}
