/*
 * Defines a Retrofit API that posts card transactions and end-of-day reconciliation data to a
 * merchant payments server. Each call sends tid, mid, algorithm and sign headers with a JSON body,
 * and returns a Call that the caller must execute or enqueue. getRepository builds the Gson-backed
 * Retrofit client over OkHttp and returns a proxy that implements this interface.
 */
package galnevex.net.spectratechlib_api.gsdk_services

import com.google.gson.GsonBuilder
import galnevex.net.spectratechlib_api.services.GSDKCardTransactionResponse
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface GSDKRepository {
    /**
     * Retrofit resolves this relative path under BASE_URL, and it leaves out any header whose
     * argument is null.
     */
    @POST("api/v1/my/merchant-payments/create-and-submit")
    @Headers("Content-Type: application/json")
    fun uploadCardTransaction(
        @Header("tid") tid: String?,
        @Header("mid") mid: String?,
        @Header("algorithm") algorithm: String?,
        @Header("sign") sign: String?,
        @Body jsonObject: RequestBody?): Call<GSDKCardTransactionResponse>?

    @POST("api/v1/end-of-day-operations/pos")
    @Headers("Content-Type: application/json")
    fun uploadReconciliationTransaction(
        @Header("tid") tid: String?,
        @Header("mid") mid: String?,
        @Header("algorithm") algorithm: String?,
        @Header("sign") sign: String?,
        @Body jsonObject: RequestBody?): Call<GSDKCardTransactionResponse>?


    companion object {
        // The trailing slash is required by Retrofit's baseUrl and keeps the portal segment when
        // relative paths are added.
        private const val BASE_URL = "https://api.merchant.example/portal/"

        // A new OkHttpClient and Retrofit instance are built on every call, so callers that keep
        // the returned proxy avoid rebuilding the connection pool.
        fun getRepository(): GSDKRepository {
            val gson = GsonBuilder().create()
            // custom client
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson)).client(okHttpClient)
                .build()
            return retrofit.create(GSDKRepository::class.java)
        }
    }
}
