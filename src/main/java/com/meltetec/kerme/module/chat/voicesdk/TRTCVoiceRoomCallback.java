/*
 * Groups the voice-room callback interfaces; each reports a code and message, and the lookups also
 * deliver a list of room or user info.
 */
package com.meltetec.kerme.module.chat.voicesdk;

import java.util.List;

public class TRTCVoiceRoomCallback {

    /**
     * 无返回值的回调时使用的回调
     */
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

    /**
     * 获取房间详细信息的回调
     */
    public interface RoomInfoCallback {
        void onCallback(int code, String msg, List<TRTCVoiceRoomDef.RoomInfo> list);
    }

    public interface UserListCallback {
        void onCallback(int code, String msg, List<TRTCVoiceRoomDef.UserInfo> list);
    }
}
