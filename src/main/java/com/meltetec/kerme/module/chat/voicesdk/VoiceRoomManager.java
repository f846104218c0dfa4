/*
 * Holds TRTCCloud's shared instance behind a single VoiceRoomManager that getInstance returns.
 */
package com.meltetec.kerme.module.chat.voicesdk;

import android.os.Handler;

import com.meltetec.kerme.application.BaseApplication;
import com.tencent.trtc.TRTCCloud;

public class VoiceRoomManager {

    private static final String TAG = "VoiceRoomManager";
    /**
     * Built when the class loads, so BaseApplication.getInstance() must already return the
     * application before anything touches this class.
     */
    private static VoiceRoomManager mInstance = new VoiceRoomManager();
    private TRTCCloud mTRTCCloud;
    private Handler mMainHandler;
    private Handler mDelegateHandler;

    public static VoiceRoomManager getInstance() {
        return mInstance;
    }


    private VoiceRoomManager() {
        mTRTCCloud = TRTCCloud.sharedInstance(BaseApplication.getInstance().getApplicationContext());
    }


}
