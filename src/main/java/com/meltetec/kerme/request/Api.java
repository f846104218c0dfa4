/*
 * Declares the Retrofit endpoints that RequestBuilder calls, each returning an RxJava Observable
 * of HttpResult. Every method takes the whole relative path through one encoded {path}
 * placeholder. The variants differ in where parameters travel: query map, form fields, a multipart
 * part or a raw JSON body. Each variant that takes a signature sends it in the sig2 header.
 */
package com.meltetec.kerme.request;

import com.meltetec.kerme.network.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface Api {

    /**
     * With encoded = true the slashes in the path are left unescaped, so a multi-segment value
     * such as rest/dg/c/api/joker/list fills the single placeholder.
     */
    @GET("{path}")
    Observable<HttpResult> getRequest(@Path(value = "path", encoded = true)String path);

    @GET("{path}")
    Observable<HttpResult> getRequest(@Path(value = "path", encoded = true)String path, @QueryMap Map<String, String> commonMap, @Header("sig2") String encryStr);

    @GET("{path}")
    Observable<HttpResult> getRequestObj(@Path(value = "path", encoded = true)String path, @QueryMap Map<String, Object> objMap, @Header("sig2") String encryStr);

    /**
     * Form-encoded POST: commonMap goes in the query string and objMap goes in the body as form
     * fields, so a key present in both maps is sent twice.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<HttpResult> postRequest(@Path(value = "path", encoded = true) String path,
                                       @QueryMap Map<String, String> commonMap,
                                       @Header("sig2") String encryStr,
                                       @FieldMap Map<String, Object> objMap);

    @Multipart
    @POST("{path}")
    Observable<HttpResult> postRequestMultipat(@Path(value = "path", encoded = true) String path, @Part MultipartBody.Part body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("{path}")
    Observable<HttpResult> postRequestJson(@Path(value = "path", encoded = true) String path, @Body RequestBody jsonBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("{path}")
    Observable<HttpResult> postRequestJson(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> commonMap, @Header("sig2") String encryStr, @Body RequestBody jsonBody);

    /**
     * There are no fixed headers here, so the content type comes from the RequestBody the caller
     * builds.
     */
    @POST("{path}")
    Observable<HttpResult> postRequestBody(@Path(value = "path", encoded = true) String path, @Body RequestBody jsonBody, @QueryMap Map<String, String> commonMap, @Header("sig2") String encryStr);
}
