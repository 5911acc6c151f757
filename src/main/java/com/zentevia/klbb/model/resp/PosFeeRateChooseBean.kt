/*
 * Two counts kept as text, change and unChange, each "0" until set.
 */
package com.zentevia.klbb.model.resp

class PosFeeRateChooseBean {

    //可修改台数
    var change: String = "0"
    var unChange: String = "0"
}
