package com.fenvetix.wtb.auth2

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Asks an OAuth2 token endpoint ([Builder.site]) for an access token with the resource owner's
 * password (RFC 6749 4.3); the client authenticates with HTTP Basic.
 */
class OAuth2Client private constructor(private val b: Builder) {

    /** Blocks until the server answers; throws an IOException when it cannot be reached. */
    fun requestAccessToken(): OAuthResponse {
        val form = FormBody.Builder().add("grant_type", b.grantType)
            .add("username", b.username.orEmpty()).add("password", b.password.orEmpty())
        b.scope?.let { form.add("scope", it) }
        val request = Request.Builder().url(b.site)
            .header("Authorization", Credentials.basic(b.clientId, b.clientSecret))
            .post(form.build()).build()
        OkHttpClient().newCall(request).execute().use { return OAuthResponse(it.code, it.body?.string().orEmpty()) }
    }

    class Builder(
        val username: String?, val password: String?, val clientId: String,
        val clientSecret: String, val site: String
    ) {
        var grantType = "password"
        var scope: String? = null

        fun grantType(grantType: String) = apply { this.grantType = grantType }

        fun scope(scope: String) = apply { this.scope = scope }

        fun build() = OAuth2Client(this)
    }
}

/** The token endpoint's answer: the tokens on success, else the OAuth2 error. */
class OAuthResponse(val code: Int, private val body: String) {
    private val json: JsonObject? = try {
        JsonParser.parseString(body).asJsonObject
    } catch (e: RuntimeException) {
        null
    }

    val accessToken: String? get() = field("access_token")
    val refreshToken: String? get() = field("refresh_token")

    /** Seconds the access token lives. */
    val expiresIn: Long get() = field("expires_in")?.toLongOrNull() ?: 0L

    val isSuccessful: Boolean get() = code in 200..299 && accessToken != null

    val oAuthError: OAuthError?
        get() = if (isSuccessful || json == null) null else OAuthError(field("error"), field("error_description"))

    private fun field(name: String) = json?.get(name)?.takeIf { !it.isJsonNull }?.asString

    override fun toString() = "HTTP $code $body"
}

class OAuthError(val error: String?, val errorDescription: String?)
