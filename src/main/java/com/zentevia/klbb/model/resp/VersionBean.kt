package com.zentevia.klbb.model.resp

class VersionBean {

    // "1" forces the update, "2" lets the user skip it
    var isForce: String = ""
    var title: String = ""
    var content: String = ""
    var updateUrl: String = ""
}
