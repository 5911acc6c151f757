/*
 * Single callback taking a JSON object reply that may be null.
 */
package app.view

import com.google.gson.JsonObject

interface JsonReplyView {

    fun showJsonReply(json: JsonObject?)
}
