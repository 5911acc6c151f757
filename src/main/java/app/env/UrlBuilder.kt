package app.env

import android.net.Uri

object UrlBuilder {
    /** The url with params appended as its query. */
    fun build(url: String, params: Map<String, String>): String {
        val builder = Uri.parse(url).buildUpon()
        params.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        return builder.build().toString()
    }
}
