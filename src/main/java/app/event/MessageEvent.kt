package app.event

import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

/** A push message the user opened, with the payload it carried. */
class MessageEvent(val message: String) {
    /** The payload's fields (a JSON object) as intent extras; a payload of another form gives none. */
    fun extras() = Bundle().apply {
        val json = try {
            JSONObject(message)
        } catch (e: JSONException) {
            return@apply
        }
        json.keys().forEach { putString(it, json.optString(it)) }
    }
}
