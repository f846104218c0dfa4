// Stand-in for the JiGuang SDK's collection consent switch (cn.jiguang.api.utils.JCollectionAuth).
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static boolean auth = true;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }

    /**
     * Whether the user allows collection; the analytics stand-in keeps no event without it.
     */
    public static boolean getAuth(Context context) {
        return auth;
    }
}
