package com.zentevia.klbb.model.resp

class TemplateInfo {

    // key is the tab title, value the terminal type code
    var posType: CSBean = CSBean()
}
