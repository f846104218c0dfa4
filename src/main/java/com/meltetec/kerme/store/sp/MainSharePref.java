/*
 * Static access to one private preferences file, "main_pref", holding the login token, serialized
 * account info, timestamps, and flags for dialogs and permission prompts already shown. Two lazily
 * filled caches open that store, and both ask for the same file name, so the "user info" and
 * general accessors read and write the same entries. Every write calls commit(), which saves
 * synchronously, so callers wait on storage. clearLastLoginValue resets only the login-related
 * entries.
 */
package com.meltetec.kerme.store.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltetec.kerme.application.BaseApplication;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.module.account.AccountInfo;

import java.nio.charset.Charset;

public class MainSharePref {
    /**
     * Both accessors open the file by this name.
     */
    private static final String SETTING_PREF_NAME = "main_pref";
    private static final String TOKEN = "token";
    private static final String USER_SIGN_TIME = "user_sign_time";
    private static final String SHOW_AWARD_DIALOG_TIME = "show_share_award_dialog_time";
    private static final String SHOW_PRIVACY_DIALOG = "show_privacy_dialog";
    private static final String LAST_LOGIN_USER = "last_login_user";
    private static final String DEVICE_ID_KEY = "device_id_key";
    private static final String PERMISSION_READ_PHONE_KEY = "read_phone_key";
    private static final String PERMISSION_STORAGE_KEY = "storage_key";
    private static final String PERMISSION_LOCATION_KEY = "location_key";
    private static final String PERMISSION_AUDIO_RECODE_KEY = "audio_recorder_key";
    private static final String ACCOUNT_INFO = "account_info";

    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences mUserInfoSharedPreferences;

    private static SharedPreferences getSharedPreferences() {
        if (mSharedPreferences == null) {
            mSharedPreferences = BaseApplication.getInstance().getSharedPreferences(SETTING_PREF_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    private static SharedPreferences getUserInfoSharedPreferences() {
        if (mUserInfoSharedPreferences == null) {
            // Same name as the general accessor, so keys written through either accessor share one
            // namespace and must not collide.
            mUserInfoSharedPreferences = BaseApplication.getInstance().getSharedPreferences(SETTING_PREF_NAME, Context.MODE_PRIVATE);
        }
        return mUserInfoSharedPreferences;
    }

    public static String getString(String key) {
        // A null or empty key returns null without reading storage.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return getSharedPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            value = new String(value.getBytes(Charset.forName("UTF-8")), Charset.forName("UTF-8"));
        }
        // Writing a null value removes the key instead of storing it.
        getSharedPreferences().edit().putString(key, value).commit();
    }

    /**
     * Clears the token, account info, sign time and award dialog time; last login user, device ID
     * and the dialog and permission flags are kept.
     */
    public static void clearLastLoginValue() {
        setToken(null);
        setUserInfo(null);
        clearUserSignTime();
        clearShowAwardDialogTime();
    }

    public static void setToken(String token) {
        getUserInfoSharedPreferences().edit().putString(TOKEN, token).commit();
    }

    /**
     * The caller's default is returned whenever no token is stored, including after
     * clearLastLoginValue.
     */
    public static String getToken(String defValue) {
        return getUserInfoSharedPreferences().getString(TOKEN, defValue);
    }

    public static void setUserInfo(AccountInfo accountInfo) {
        getUserInfoSharedPreferences().edit().putString(ACCOUNT_INFO, JsonUtils.jsonToString(accountInfo)).commit();
    }

    public static AccountInfo getUserInfo() {
        // A missing entry hands an empty string to the parser.
        return JsonUtils.jsonToBean(getUserInfoSharedPreferences().getString(ACCOUNT_INFO, ""), AccountInfo.class);
    }


    public static void setUserSignTime(long time) {
        getUserInfoSharedPreferences().edit().putLong(USER_SIGN_TIME, time).commit();
    }

    public static long getUserSignTime() {
        // 0 means no time stored, either never set or already cleared.
        return getUserInfoSharedPreferences().getLong(USER_SIGN_TIME, 0L);
    }

    public static void clearUserSignTime() {
        getUserInfoSharedPreferences().edit().remove(USER_SIGN_TIME).commit();
    }

    public static void setShowAwardDialogTime(long time) {
        getUserInfoSharedPreferences().edit().putLong(SHOW_AWARD_DIALOG_TIME, time).commit();
    }

    public static long getShowAwardDialogTime() {
        // Like the sign time, 0 when unset or cleared by clearLastLoginValue.
        return getUserInfoSharedPreferences().getLong(SHOW_AWARD_DIALOG_TIME, 0L);
    }

    public static void clearShowAwardDialogTime() {
        getUserInfoSharedPreferences().edit().remove(SHOW_AWARD_DIALOG_TIME).commit();
    }

    public static void setHasShowedPrivacyDialog(boolean show) {
        getUserInfoSharedPreferences().edit().putBoolean(SHOW_PRIVACY_DIALOG, show).commit();
    }

    public static boolean hasShowedPrivacyDialog() {
        // Reads false until the flag is written; a logout does not reset it.
        return getUserInfoSharedPreferences().getBoolean(SHOW_PRIVACY_DIALOG, false);
    }


    public static void setLastLoginUser(String userId) {
        getUserInfoSharedPreferences().edit().putString(LAST_LOGIN_USER, userId).commit();
    }


    public static String getLastLoginUser() {
        // Null when no user ID is stored; it survives clearLastLoginValue.
        return getUserInfoSharedPreferences().getString(LAST_LOGIN_USER, null);
    }

    public static void setDeviceId(String deviceId) {
        getUserInfoSharedPreferences().edit().putString(DEVICE_ID_KEY, deviceId).commit();
    }


    public static String getDeviceId() {
        // Null until a device ID is stored.
        return getUserInfoSharedPreferences().getString(DEVICE_ID_KEY, null);
    }


    public static void setHasShowedPermissionReadPhone(boolean show) {
        getUserInfoSharedPreferences().edit().putBoolean(PERMISSION_READ_PHONE_KEY, show).commit();
    }

    public static boolean hasShowedPermissionReadPhone() {
        // Each permission flag defaults to false and is only changed by its setter.
        return getUserInfoSharedPreferences().getBoolean(PERMISSION_READ_PHONE_KEY, false);
    }

    public static void setHasShowedPermissionStorage(boolean show) {
        getUserInfoSharedPreferences().edit().putBoolean(PERMISSION_STORAGE_KEY, show).commit();
    }

    public static boolean hasShowedPermissionStorage() {
        return getUserInfoSharedPreferences().getBoolean(PERMISSION_STORAGE_KEY, false);
    }

    public static void setHasShowedPermissionLocation(boolean show) {
        getUserInfoSharedPreferences().edit().putBoolean(PERMISSION_LOCATION_KEY, show).commit();
    }

    public static boolean hasShowedPermissionLocation() {
        return getUserInfoSharedPreferences().getBoolean(PERMISSION_LOCATION_KEY, false);
    }

    public static void setHasShowedPermissionAudioRecorder(boolean show) {
        getUserInfoSharedPreferences().edit().putBoolean(PERMISSION_AUDIO_RECODE_KEY, show).commit();
    }

    public static boolean hasShowedPermissionAudioRecorder() {
        return getUserInfoSharedPreferences().getBoolean(PERMISSION_AUDIO_RECODE_KEY, false);
    }

}
