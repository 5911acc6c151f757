package com.zentevia.klbb.model.resp

class TemplateInfo {

    // key is the tab title, value the terminal type code
    var posType: CSBean = CSBean()

    // the template's number in the cost paths; intro set: the page offers its explanation
    var id: Long = 0
    var intro: String = ""
}
