/*
 * Builds the common parameter map that RequestBuilder merges into signed requests: client key,
 * country code, app version, OS release and device model. A new HashMap is returned on each call,
 * so callers can add to it freely.
 */
package com.meltetec.kerme.request;

import android.content.Context;
import android.os.Build;

import com.meltetec.kerme.application.BaseApplication;
import com.meltetec.kerme.common.util.AppVersionUtil;

import java.util.HashMap;
import java.util.Map;

public class NetCommonHelper {
    public static Map<String, String> getSignCommonParam() {
        Map<String, String> commonMap = new HashMap<>();
        // The application context is needed to read the version name of the installed app.
        Context context = BaseApplication.getInstance().getApplicationContext();
        commonMap.put("client_key", "YOUR_CLIENT_KEY");
        commonMap.put("country_code", "cn");
        commonMap.put("appver", AppVersionUtil.getVersionName(context));
        commonMap.put("sys", Build.VERSION.RELEASE);
        commonMap.put("mod", Build.MODEL);
        return commonMap;
    }
}
