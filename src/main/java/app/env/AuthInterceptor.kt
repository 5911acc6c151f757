/*
 * Rebuilds every outgoing OkHttp request with device headers and, when allowed, a bearer token
 * from UserSession. It then passes the request on through chain.proceed, so later interceptors and
 * the network see the added headers.
 */
package app.env

import android.os.Build
import android.text.TextUtils

import com.velrorio.base.util.UserSession

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor : Interceptor {
    @JvmField
    var enabled = true

    override
    fun intercept(chain: Interceptor.Chain): Response {
        var defaultRequest = chain.request()
        // the version check is sent without the bearer token
        var isVersion = defaultRequest.url.toString().contains("app/version/info")
        var session = UserSession.instance
        var new: Request? = null
        // The token is added only when the session token is non-empty, enabled is true and the URL
        // is not the version check; otherwise the same device headers go out without
        // Authorization.
        if (!TextUtils.isEmpty(session.accessToken) && (enabled && !isVersion)) {
            // addHeader appends, so a header the request already carries is kept and gets a second
            // value.
            val requestBuilder = defaultRequest.newBuilder()
            requestBuilder.addHeader("Authorization", "Bearer " + session.accessToken)
            requestBuilder.addHeader("osType", "Android")
            requestBuilder.addHeader("model", Build.MODEL)
            requestBuilder.addHeader("channel", "NONE")
            requestBuilder.addHeader("brand", Build.BRAND)
            requestBuilder.addHeader("sysVersion", Build.VERSION.RELEASE)
            requestBuilder.addHeader("version", "2.1.9")
            new = requestBuilder.build()
        } else {
            val requestBuilder = defaultRequest.newBuilder()
        
            requestBuilder.addHeader("osType", "Android")
            requestBuilder.addHeader("channel", "NONE")
            requestBuilder.addHeader("model", Build.MODEL)
            requestBuilder.addHeader("brand", Build.BRAND)
            requestBuilder.addHeader("sysVersion", Build.VERSION.RELEASE)
            requestBuilder.addHeader("version", "2.1.9")
            new = requestBuilder.build()
        }
        try {
            return chain.proceed(new)
        } catch (e: Exception) {
            throw e
        }

    }

    fun setEnabled(enabled: Boolean) {}
}
