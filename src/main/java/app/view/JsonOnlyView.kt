/*
 * One callback that takes a reply as a JSON object, which may be null.
 */
package app.view

import com.google.gson.JsonObject

interface JsonOnlyView {

    fun showJsonResult(json: JsonObject?)
}
