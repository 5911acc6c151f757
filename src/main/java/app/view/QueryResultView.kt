/*
 * Four callbacks, for query, save, delete and update replies, each a nullable JSON object.
 */
package app.view

import com.google.gson.JsonObject

interface QueryResultView {

    fun showQueryResult(json: JsonObject?)
    fun showSaveResult(json: JsonObject?)
    fun showDeleteResult(json: JsonObject?)
    fun showUpdateResult(json: JsonObject?)
}
