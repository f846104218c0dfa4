package com.meltetec.kerme.application;

import com.meltetec.kerme.module.analytics.AnalyticHelper;

/**
 * Starts what may run only after the user accepted the privacy policy.
 */
public class AppUtil {

    public static boolean IS_INITED = false;

    /**
     * Only the first call starts analytics; IS_INITED makes later calls return at once.
     */
    public static void initAfterAuto() {
        if (IS_INITED) {
            return;
        }
        AnalyticHelper.init();
        IS_INITED = true;
    }
}
