/*
 * Builds the ServiceApi once, at construction, on its own OkHttpClient; getOblatecSDKApi returns
 * that same instance each time.
 */
package io.oblatec.internal.service

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Builds the ad server's API on [baseUrl], a setting of the host (OblatecSDK.serverUrl).
 */
class NetworkManager(baseUrl: String) {
    /**
     * Retrofit asks converter factories in the order added, so the empty-body factory sits before
     * Gson to see every reply first.
     */
    private val api: ServiceApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient())
        .addConverterFactory(NullOnEmptyConverterFactory)
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()
        .create(ServiceApi::class.java)

    fun getOblatecSDKApi(): ServiceApi = api

    /**
     * An empty reply body is read as no body (null) instead of a JSON error.
     */
    private object NullOnEmptyConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            // nextResponseBodyConverter skips this factory and returns the next matching one, here
            // Gson's.
            val next = retrofit.nextResponseBodyConverter<Any?>(this, type, annotations)
            // A length of 0 is a known empty body; an unknown length, -1, still goes to Gson.
            return Converter<ResponseBody, Any?> { body -> if (body.contentLength() == 0L) null else next.convert(body) }
        }
    }
}
