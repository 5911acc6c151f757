/*
 * Holds an access and refresh token pair, a user number and name, and a token lifetime.
 */
package com.zentevia.klbb.model.resp

class SwitchAccBean {

    var access_token: String = ""
    var refresh_token: String = ""
    var userNo: String = ""
    var username: String = ""
    var expires_in: Long = 0

}
