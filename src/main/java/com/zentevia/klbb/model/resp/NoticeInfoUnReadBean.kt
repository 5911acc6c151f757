/*
 * The unread count as text; it reads "0" until set.
 */
package com.zentevia.klbb.model.resp

class NoticeInfoUnReadBean {

    var unRead: String = "0"
}
