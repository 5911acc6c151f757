/*
 * One reward change entry: terminal serial, mode, time, status and message.
 */
package com.zentevia.klbb.model.resp

class RewardTranferLogBean {

    var posSn: String = ""
    var rewardMode: String = ""
    var changeTime: String = ""
    var status: String = ""
    var message: String = ""
}
