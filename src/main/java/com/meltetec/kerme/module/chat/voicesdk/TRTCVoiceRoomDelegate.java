/*
 * Lists the callbacks a voice-room listener must implement: errors and logs, room and seat
 * changes, audience movement, volume, messages and invitations. TRTCVoiceRoom calls only
 * onUserVolumeUpdate, from its cloud listener, yet implementers still have to provide every
 * method.
 */
package com.meltetec.kerme.module.chat.voicesdk;

import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

/**
 * Events of a voice room, delivered on the main thread.
 */
public interface TRTCVoiceRoomDelegate {

    void onError(int errorCode, String errorMsg);

    void onWarning(int warningCode, String warningMsg);

    void onDebugLog(String line);

    void onRoomDestroy(String roomId);

    void onRoomInfoChange(TRTCVoiceRoomDef.RoomInfo roomInfo);

    void onSeatListChange(List<TRTCVoiceRoomDef.SeatInfo> seatInfoList);

    void onAnchorEnterSeat(int index, TRTCVoiceRoomDef.UserInfo user);

    void onAnchorLeaveSeat(int index, TRTCVoiceRoomDef.UserInfo user);

    void onSeatMute(int index, boolean isMute);

    void onUserMicrophoneMute(String userId, boolean mute);

    void onSeatClose(int index, boolean isClose);

    void onAudienceEnter(TRTCVoiceRoomDef.UserInfo userInfo);

    void onAudienceExit(TRTCVoiceRoomDef.UserInfo userInfo);

    /**
     * TRTCVoiceRoom passes TRTC's list and total volume as they arrive, every 300 ms.
     */
    void onUserVolumeUpdate(List<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onRecvRoomTextMsg(String textMsg, TRTCVoiceRoomDef.UserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, TRTCVoiceRoomDef.UserInfo userInfo);

    void onInviteeAccepted(String id, String invitee);

    void onInviteeRejected(String id, String invitee);

    void onReceiveNewInvitation(String id, String inviter, String cmd, String content);

    void onInvitationCancelled(String id, String inviter);
}
