// Stand-in for TRTCCloudDef of Tencent's TRTC voice SDK (LiteAVSDK_TRTC), which ships only as
// Android-native code a JVM can't load: the constants and data types the app's voice room uses.
package com.tencent.trtc;

public class TRTCCloudDef {

    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static final int TRTC_APP_SCENE_VOICE_CHATROOM = 3;

    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    /**
     * Who enters which room, and in which role.
     */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    /**
     * One speaker's volume, 0..100.
     */
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
