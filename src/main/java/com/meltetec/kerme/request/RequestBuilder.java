/*
 * Turns a path and parameters into signed Retrofit calls on one shared Api instance. Most builders
 * take the common parameters from NetCommonHelper, merge them with the request parameters, compute
 * a signature with EncryUtil and send it in the sig2 header. For JSON bodies the body is not
 * signed directly. Its MD5 goes into the query under bodyMd5, and that query map is what gets
 * signed.
 */
package com.meltetec.kerme.request;

import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.network.HttpResult;
import com.meltetec.kerme.network.RetrofitServiceManager;
import com.meltetec.kerme.secret.EncryUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBuilder {
    /**
     * Created once when the class loads and shared by every builder method.
     */
    private static Api api = RetrofitServiceManager.getInstance().create(Api.class);
    private static MediaType CONTENT_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The query key under which the MD5 of a JSON body is sent and signed.
     */
    private static final String JSON_BODY_ENCRY_KEY = "bodyMd5";

    public static Observable<HttpResult> getRequest(String path) {
        Map<String, String> commonMap = NetCommonHelper.getSignCommonParam();
        // Only the common parameters are signed and sent, since this overload takes no request
        // parameters.
        String encryStr = EncryUtil.calcSignature2(commonMap);
        return api.getRequest(path, commonMap, encryStr);
    }

    public static Observable<HttpResult> getRequest(String path, Map<String, String> objMap) {
        Map<String, String> commonMap = NetCommonHelper.getSignCommonParam();
        if (null == objMap) {
            objMap = new HashMap<>();
        }
        // The caller's map is changed in place. Common keys are added to it and overwrite any
        // caller key with the same name.
        objMap.putAll(commonMap);

        // The signature covers caller and common parameters together, matching exactly what the
        // query map sends.
        String encryStr = EncryUtil.calcSignature2(objMap);
        return api.getRequest(path, objMap, encryStr);
    }

    public static Observable<HttpResult> getRequestObj(String path, Map<String, Object> objMap) {
        Map<String, String> commonMap = NetCommonHelper.getSignCommonParam();
        if (null == objMap) {
            objMap = new HashMap<>();
        }
        // Same merge as getRequest, but object values are kept, so the object-map signer is used
        // instead of calcSignature2.
        objMap.putAll(commonMap);

        String encryStr = EncryUtil.calcSignatureObjectMap(objMap);
        return api.getRequestObj(path, objMap, encryStr);
    }

    public static Observable<HttpResult> postRequest(String path, Map<String, Object> objMap) {
        // Null is replaced by an empty map, so a call with no fields still signs and sends the
        // common parameters.
        if(objMap == null){
            objMap = new HashMap<>();
        }
        Map<String, String> commonMap = NetCommonHelper.getSignCommonParam();
        //将参数都添加到objMap中
        objMap.putAll(commonMap);

        String encryStr = EncryUtil.calcSignatureObjectMap(objMap);
        // commonMap goes in the query and the merged objMap goes in the form body, so common keys
        // appear in both places. The signature covers the merged map.
        return api.postRequest(path, commonMap, encryStr, objMap);
    }

    public static Observable<HttpResult> postRequestJson(String path, Map<String, Object> objMap) {
        Map<String, String> commonMap = new HashMap<>();
        // The same serialized string is both hashed and sent, so the bodyMd5 value describes
        // exactly the body that goes out.
        String body = JsonUtils.jsonToString(objMap);
        String encryStr = EncryUtil.md5Hex(body);
        RequestBody requestBody = RequestBody.create(CONTENT_TYPE_JSON, body);

        commonMap.put(JSON_BODY_ENCRY_KEY, encryStr);
        commonMap.putAll(NetCommonHelper.getSignCommonParam());

        // sig2 covers bodyMd5 and the common parameters, not the raw body, so changing the body
        // changes the signature only through its hash.
        String sigStr = EncryUtil.calcSignature2(commonMap);
        return api.postRequestJson(path, commonMap, sigStr, requestBody);
    }

    /**
     * Overload for bodies that are not maps, such as lists; the signing is identical to the Map
     * version.
     */
    public static Observable<HttpResult> postRequestJson(String path, Object obj) {
        Map<String, String> commonMap = new HashMap<>();

        String body = JsonUtils.jsonToString(obj);
        String encryStr = EncryUtil.md5Hex(body);
        RequestBody requestBody = RequestBody.create(CONTENT_TYPE_JSON, body);

        commonMap.put(JSON_BODY_ENCRY_KEY, encryStr);
        commonMap.putAll(NetCommonHelper.getSignCommonParam());

        String sigStr = EncryUtil.calcSignature2(commonMap);
        return api.postRequestJson(path, commonMap, sigStr, requestBody);
    }

    public static Observable<HttpResult> postRequestBody(String path, RequestBody requestBody) {
        // raw Map so the same instance can be signed as an object map and sent as a string query map
        Map commonMap = new HashMap<>();
        commonMap.putAll(NetCommonHelper.getSignCommonParam());
        // No body hash is added here, so only the common parameters are signed, and the caller's
        // body is sent as built.
        String sigStr = EncryUtil.calcSignatureObjectMap(commonMap);
        return api.postRequestBody(path, requestBody, commonMap, sigStr);
    }

    /**
     * 如果HttpResult的响应是文本形式，则返回值可以改为Observable<String>
     * 如果HttpResult的响应是文件形式，则返回值可以改为Observable<ResponseBody>并且参数需要增加文件保存的路径
     * 根据服务器端返回的Content-Type判断返回值
     */
    Observable<HttpResult> postRequestMultipat(String path, MultipartBody.Part filePart) {
        // Package-private, and it passes the part straight through, with no common parameters and
        // no sig2 header added.
        return api.postRequestMultipat(path, filePart);
    }
}
