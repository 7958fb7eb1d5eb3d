/*
 * Retrofit interface for the lookup server. requestData sends GET check?code=…, and Gson maps the
 * JSON body to MainModel. getImage fetches raw bytes from the given URL, which replaces the base
 * URL when it is absolute. Both return Response, so non-2xx statuses reach the caller instead of
 * being thrown.
 */
package ru.cyvolor.homemedkit.connectionController

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import ru.cyvolor.homemedkit.connectionController.models.MainModel

/**
 * The code-lookup server. Its address is the system property "lookup.url" (default: this
 * machine, port 8080, where stubs/lookup_server.py listens).
 */
interface NetworkAPI {
    @GET("check")
    suspend fun requestData(@Query("code") code: String): Response<MainModel>

    @GET
    suspend fun getImage(@Url url: String): Response<ResponseBody>

    companion object {
        // Built on first access only, so later changes to the property are not seen.
        val client: NetworkAPI by lazy {
            Retrofit.Builder()
                .baseUrl(System.getProperty("lookup.url") ?: "http://localhost:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NetworkAPI::class.java)
        }
    }
}
