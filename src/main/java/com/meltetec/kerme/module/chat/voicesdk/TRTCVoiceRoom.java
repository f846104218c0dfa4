/*
 * Wraps TRTCCloud as a single app-wide voice-room object. login only stores the SDK app id, user
 * id and signature, then reports success at once. enterRoom later sends those values in
 * TRTCParams, so login must come first. enterRoom and exitRoom each keep one pending callback,
 * which the cloud listener fires once and then clears; the listener also passes volume reports to
 * the delegate. Microphone, speaker-route and capture-volume calls go straight to the cloud.
 */
package com.meltetec.kerme.module.chat.voicesdk;

import android.content.Context;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

/**
 * One voice room over the shared TRTCCloud: login keeps the credentials, enterRoom joins the TRTC
 * room with them, and the cloud's answers reach the callbacks and the delegate.
 */
public class TRTCVoiceRoom {

    // how often TRTC reports the speakers' volume, in ms
    private static final int VOLUME_EVALUATION_INTERVAL = 300;

    /**
     * Created lazily under the class lock by sharedInstance; the Context from the first call is
     * the one used.
     */
    private static TRTCVoiceRoom sInstance;

    private TRTCCloud mTRTCCloud;
    private TRTCVoiceRoomDelegate mDelegate;
    private int mSdkAppId;
    private String mUserId;
    private String mUserSig;
    /**
     * Only the latest pending callback is kept: a second enterRoom before onEnterRoom replaces the
     * first, which then never fires.
     */
    private TRTCVoiceRoomCallback.ActionCallback mEnterRoomCallback;
    private TRTCVoiceRoomCallback.ActionCallback mExitRoomCallback;

    public static synchronized TRTCVoiceRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCVoiceRoom(context);
        }
        return sInstance;
    }

    private TRTCVoiceRoom(Context context) {
        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                // Read and cleared before the call, so a callback runs at most once.
                TRTCVoiceRoomCallback.ActionCallback callback = mEnterRoomCallback;
                mEnterRoomCallback = null;
                // Result 850 reports code 0 with the success text; result -100 reports -100 with
                // the failure text; 0 reports code 0 with the failure text.
                if (callback != null) {
                    // a positive result is the time the entry took; a negative one is an error code
                    callback.onCallback(result > 0 ? 0 : (int) result, result > 0 ? "enter room success" : "enter room fail");
                }
            }

            @Override
            public void onExitRoom(int reason) {
                TRTCVoiceRoomCallback.ActionCallback callback = mExitRoomCallback;
                mExitRoomCallback = null;
                if (callback != null) {
                    // Every exit reason is reported as code 0.
                    callback.onCallback(0, "exit room success");
                }
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                // Volume reports arrive every 300 ms once enterRoom has enabled them, and are
                // dropped while no delegate is set.
                if (mDelegate != null) {
                    mDelegate.onUserVolumeUpdate(userVolumes, totalVolume);
                }
            }
        });
    }

    public void setDelegate(TRTCVoiceRoomDelegate delegate) {
        mDelegate = delegate;
    }

    public void login(int sdkAppId, String userId, String userSig, TRTCVoiceRoomCallback.ActionCallback callback) {
        mSdkAppId = sdkAppId;
        mUserId = userId;
        mUserSig = userSig;
        // Nothing is checked here; success is reported synchronously, before login returns.
        if (callback != null) {
            callback.onCallback(0, "login success");
        }
    }

    /**
     * role is passed unchanged in params.role.
     */
    public void enterRoom(int roomId, int role, TRTCVoiceRoomCallback.ActionCallback callback) {
        mEnterRoomCallback = callback;
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = mSdkAppId;
        params.userId = mUserId;
        params.userSig = mUserSig;
        params.roomId = roomId;
        params.role = role;
        // Volume evaluation is switched on before entering, so reports begin with the room.
        mTRTCCloud.enableAudioVolumeEvaluation(VOLUME_EVALUATION_INTERVAL);
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM);
    }

    public void exitRoom(TRTCVoiceRoomCallback.ActionCallback callback) {
        // A previous exit callback that has not yet fired is replaced.
        mExitRoomCallback = callback;
        mTRTCCloud.exitRoom();
    }

    public void startMicrophone() {
        mTRTCCloud.startLocalAudio();
    }

    public void stopMicrophone() {
        mTRTCCloud.stopLocalAudio();
    }

    /**
     * true plays through the loudspeaker, false through the earpiece.
     */
    public void setSpeaker(boolean useSpeaker) {
        mTRTCCloud.setAudioRoute(useSpeaker ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    public void setAudioCaptureVolume(int volume) {
        // The value goes to TRTC unchanged; no range is checked here.
        mTRTCCloud.setAudioCaptureVolume(volume);
    }
}
