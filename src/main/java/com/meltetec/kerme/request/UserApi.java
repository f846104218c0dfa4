/*
 * Sends the user account requests: profile lookup and update, sign-in, recharge, file upload,
 * logout, wallet info and the cold-start call. Every method hands a request from RequestBuilder to
 * HttpRxObservable with the caller's LifecycleProvider and subscribes the caller's callback, which
 * is the only way any result arrives. Optional string arguments are dropped from the map when null
 * or empty rather than sent blank. Only constants are held, so calls may come in any order.
 */
package com.meltetec.kerme.request;

import android.text.TextUtils;

import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.network.observer.HttpRxObservable;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserApi {
    /**
     * Content type given to every uploaded file part, whatever the file's actual format.
     */
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
    // 获取  用户信息
    private static final String USER_PUBLIC_INFO = "/rest/dg/c/api/user/public/info";
    // 用户微信充值
    private static final String USER_RECHARGE = "/rest/dg/c/api/user/wx/recharge";
    // 大佬签到
    private static final String USER_SIGN = "/rest/dg/c/api/signtable/joker/checkIn";
    // 更新用户信息 头像 昵称 状态
    private static final String USER_INFO_UPDATE = "rest/dg/c/api/user/update/info";
    // 文件上传
    private static final String FILE_UPLOAD = "rest/dg/c/api/file/upload";
    // 用户注销
    private static final String USER_LOGOUT = "rest/dg/c/api/user/logout";
    // 获取用户钱包信息
    private static final String USER_WALLET_INFO = "rest/dg/c/api/user/wallet/info";
    // 系统冷启动
    private static final String SYSTEM_COLDSTART = "rest/dg/c/api/system/coldstart";

    //查看用户信息
    public void getUserInfo(LifecycleProvider provider, AbstractHttpRxCallback callback, String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        HttpRxObservable.getObservable(RequestBuilder.postRequest(USER_PUBLIC_INFO, map), provider).subscribe(callback);
    }

    // 签到
    public void signIn(LifecycleProvider provider, AbstractHttpRxCallback callback) {
        // No body map is built; null is passed straight to postRequest, so how the empty body is
        // formed is left to RequestBuilder.
        HttpRxObservable.getObservable(RequestBuilder.postRequest(USER_SIGN, null), provider).subscribe(callback);
    }

    // 微信充值
    public void recharge(LifecycleProvider provider, AbstractHttpRxCallback callback, int price) {
        Map<String, Object> map = new HashMap<>();
        map.put("price", price);
        HttpRxObservable.getObservable(RequestBuilder.postRequest(USER_RECHARGE, map), provider).subscribe(callback);
    }

    // 更新用户头像、昵称、状态，空值不提交
    public void updateUserInfo(LifecycleProvider provider, AbstractHttpRxCallback callback,
                               String avatar, String name, String status) {
        // Each of the three values is put only when non-empty; with all three null or empty the
        // POST goes out with an empty map.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(avatar)) {
            map.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }

        HttpRxObservable.getObservable(RequestBuilder.postRequest(USER_INFO_UPDATE, map), provider).subscribe(callback);
    }

    //上传 相关图片
    public void updateUserAvatarFile(LifecycleProvider provider, AbstractHttpRxCallback callback,
                                     File file) {
        try {
            // 创建Builder
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // 添加上传的文件file
            if (file != null) {
                // The part is named file and its filename is URL-encoded as UTF-8, so for example
                // "my photo.jpg" becomes "my+photo.jpg" and non-ASCII names become percent
                // escapes.
                builder.addFormDataPart("file",
                        URLEncoder.encode(file.getName(), "utf-8"),
                        RequestBody.create(MEDIA_TYPE_JPG, file));
            }
            // With a null file the request is still sent, with an empty body: a multipart body
            // with no parts cannot be built.
            HttpRxObservable.getObservable(RequestBuilder.postRequestBody(FILE_UPLOAD,
                    file != null ? builder.build() : RequestBody.create(MultipartBody.FORM, "")), provider)
                    .subscribe(callback);

        } catch (UnsupportedEncodingException e) {
            // URLEncoder.encode declares this checked exception, but UTF-8 is a charset every Java
            // platform supports; if it were ever thrown, no request would be sent and the callback
            // would never be called.
            e.printStackTrace();
        }

    }

    /**
     * Built with the path-only getRequest, so the call carries no parameters of its own.
     */
    public void logout(LifecycleProvider provider, AbstractHttpRxCallback callback) {
        HttpRxObservable.getObservable(RequestBuilder.getRequest(USER_LOGOUT), provider).subscribe(callback);
    }

    // 获取用户钱包信息
    public void getUserWalletInfo(LifecycleProvider provider, AbstractHttpRxCallback callback) {
        HttpRxObservable.getObservable(RequestBuilder.getRequest(USER_WALLET_INFO), provider).subscribe(callback);
    }

    // 系统冷启动
    public void systemColdStart(LifecycleProvider provider, AbstractHttpRxCallback callback, String deviceKey, String deviceId) {
        // dk and did are each left out when null or empty, while pt is always android, so with no
        // device values the body is just {pt=android}.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(deviceKey)) {
            map.put("dk", deviceKey);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("did", deviceId);
        }
        map.put("pt", "android");
        HttpRxObservable.getObservable(RequestBuilder.postRequest(SYSTEM_COLDSTART, map), provider).subscribe(callback);
    }

}
