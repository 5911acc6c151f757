/*
 * A notice holding only its title, which MarqueeAdapter shows.
 */
package com.zentevia.klbb.model.resp

class MessageBean {

    var title: String = ""
}
