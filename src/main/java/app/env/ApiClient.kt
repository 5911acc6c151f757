package app.env

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit client of the app, on the selected environment's address. reset() drops it, so
 * the next getApi() builds it again for a changed environment.
 */
object ApiClient {
    private var api: ApiService? = null

    @JvmStatic
    @Synchronized
    fun getApi(): ApiService {
        return api ?: Retrofit.Builder()
            .baseUrl(ApiService.currentEnv.url)
            .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
            .also { api = it }
    }

    @JvmStatic
    @Synchronized
    fun reset() {
        api = null
    }
}
