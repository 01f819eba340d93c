/*
 * Retrofit client interface declaring two signed JSON POST calls that both return a
 * GSDKCardTransactionResponse: one submits a merchant card payment, the other posts point-of-sale
 * end-of-day data. Each call sends tid, mid, algorithm and sign as headers with a prebuilt OkHttp
 * RequestBody, so the caller serializes the body and computes the signature.
 */
package galnevex.net.spectratechlib_api.gsdk_services;

import galnevex.net.spectratechlib_api.services.GSDKCardTransactionResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GSDKServiceInterface {

    /**
     * The returned Call sends nothing until the caller executes or enqueues it.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/my/merchant-payments/create-and-submit")
    Call<GSDKCardTransactionResponse> uploadCardTransaction(@Header("tid") String tid, @Header("mid") String mid,
                                                            @Header("algorithm") String algorithm, @Header("sign") String sign,
                                                            @Body RequestBody body);


    /**
     * Uses the same headers and response type as the card upload and differs only in the endpoint
     * path.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/end-of-day-operations/pos")
    Call<GSDKCardTransactionResponse> uploadReconciliationTransaction(@Header("tid") String tid, @Header("mid") String mid,
                                                            @Header("algorithm") String algorithm, @Header("sign") String sign,
                                                            @Body RequestBody body);

}
