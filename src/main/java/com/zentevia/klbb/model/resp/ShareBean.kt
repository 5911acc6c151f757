/*
 * Four texts, title, content, imgUrl and registereUrl, each empty by default.
 */
package com.zentevia.klbb.model.resp

class ShareBean {

    var title: String = ""
    var content: String = ""
    var imgUrl: String = ""
    var registereUrl: String = ""
}
