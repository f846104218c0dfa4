/*
 * Routes socket debug output to LogUtils, under a fixed tag unless the caller supplies its own.
 */
package com.meltetec.kerme.module.chat.socket;

import com.meltetec.kerme.common.util.LogUtils;

public class SocketLogUtil {



    private static final String TAG="Socket_LongLive";


    public static void debug(String content){

        LogUtils.d(TAG,content);

    }

    public static void debug(String tag,String content){

        LogUtils.d(tag,content);

    }

}
