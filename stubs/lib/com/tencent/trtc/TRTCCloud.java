// Stand-in for TRTCCloud of Tencent's TRTC voice SDK (LiteAVSDK_TRTC), which ships only as
// Android-native code a JVM can't load. A plain device and cloud voice service: entering and
// leaving a room answer through the listener on the main looper; microphone, audio route, capture
// volume and volume reporting keep the state the app sets, readable through the getters. It has no
// sound device, so it reports no volumes of its own.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public class TRTCCloud {

    // answer to enterRoom when the room or the user is missing
    private static final int ERR_ENTER_ROOM_PARAM = -1;

    private static TRTCCloud sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mRoomParams;
    private boolean mLocalAudioStarted;
    private int mAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private int mAudioCaptureVolume = 100;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        // Only the room and the user are checked here; sdkAppId and userSig are not, unlike TRTC,
        // where a signature that does not verify fails the entry.
        final boolean valid = params != null && params.roomId != 0 && !TextUtils.isEmpty(params.userId);
        if (valid) {
            mRoomParams = params;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onEnterRoom(valid ? Math.max(1, SystemClock.elapsedRealtime() - start) : ERR_ENTER_ROOM_PARAM);
                }
            }
        });
    }

    public void exitRoom() {
        mRoomParams = null;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onExitRoom(0);
                }
            }
        });
    }

    /**
     * The room entered last, or null when not in a room.
     */
    public TRTCCloudDef.TRTCParams getRoomParams() {
        return mRoomParams;
    }

    public void startLocalAudio() {
        mLocalAudioStarted = true;
    }

    public void stopLocalAudio() {
        mLocalAudioStarted = false;
    }

    public boolean isLocalAudioStarted() {
        return mLocalAudioStarted;
    }

    public void setAudioRoute(int route) {
        mAudioRoute = route;
    }

    public int getAudioRoute() {
        return mAudioRoute;
    }

    public void setAudioCaptureVolume(int volume) {
        mAudioCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return mAudioCaptureVolume;
    }

    /**
     * No volume is measured here, so there is nothing to evaluate.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }
}
