// Stand-in for TRTCCloudListener of Tencent's TRTC voice SDK (LiteAVSDK_TRTC), which ships only as
// Android-native code a JVM can't load: the events TRTCCloud reports, on the main thread.
package com.tencent.trtc;

import java.util.ArrayList;

public abstract class TRTCCloudListener {

    /**
     * result > 0: entered, after that many ms; result < 0: an error code.
     */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }
}
