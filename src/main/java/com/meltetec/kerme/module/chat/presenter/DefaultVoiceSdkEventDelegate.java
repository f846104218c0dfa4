/*
 * Implements every callback of the voice-room delegate by writing a debug log line under one tag
 * and doing nothing else, so no room, seat, audience or invitation state is kept or changed. Two
 * callbacks, for custom room messages and new invitations, have empty bodies and leave no trace at
 * all. The class is public and not final, so a subclass can override just the callbacks it needs
 * and keep the logging for the rest.
 */
package com.meltetec.kerme.module.chat.presenter;

import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.module.chat.voicesdk.TRTCVoiceRoomDef;
import com.meltetec.kerme.module.chat.voicesdk.TRTCVoiceRoomDelegate;
import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

public class DefaultVoiceSdkEventDelegate implements TRTCVoiceRoomDelegate {

    /**
     * Tag shared by every log line in this class, so all voice-room events can be filtered
     * together.
     */
    private static final String TAG = "DefaultVoiceSdkEventDelegate";

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtils.d(TAG,"onError code:"+errorCode+",m:"+errorMsg);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg) {
        LogUtils.d(TAG,"onWarning code:"+warningCode+",m:"+warningMsg);
    }

    @Override
    public void onDebugLog(String line) {

        LogUtils.d(TAG,"onDebugLog m:"+line);
    }

    @Override
    public void onRoomDestroy(String roomId) {

        LogUtils.d(TAG,"onRoomDestroy roomId:"+roomId);

    }

    @Override
    public void onRoomInfoChange(TRTCVoiceRoomDef.RoomInfo roomInfo) {
        // Logs only the event name; the room info is dropped, as are the arguments of the four
        // seat callbacks that follow.
        LogUtils.d(TAG,"onRoomInfoChange ");
    }

    @Override
    public void onSeatListChange(List<TRTCVoiceRoomDef.SeatInfo> seatInfoList) {
        LogUtils.d(TAG,"onSeatListChange ");
    }

    @Override
    public void onAnchorEnterSeat(int index, TRTCVoiceRoomDef.UserInfo user) {
        LogUtils.d(TAG,"onAnchorEnterSeat ");
    }

    @Override
    public void onAnchorLeaveSeat(int index, TRTCVoiceRoomDef.UserInfo user) {
        LogUtils.d(TAG,"onAnchorLeaveSeat ");

    }

    @Override
    public void onSeatMute(int index, boolean isMute) {
        LogUtils.d(TAG,"onSeatMute ");

    }

    @Override
    public void onUserMicrophoneMute(String userId, boolean mute) {
        LogUtils.d(TAG,"onUserMicrophoneMute "+userId+",mute:"+mute);
    }

    @Override
    public void onSeatClose(int index, boolean isClose) {

        LogUtils.d(TAG,"onSeatClose index:"+index+",isClose:"+isClose);
    }

    @Override
    public void onAudienceEnter(TRTCVoiceRoomDef.UserInfo userInfo) {
        // The user info is joined into the message through its toString, so the output depends on
        // how that type prints itself.
        LogUtils.d(TAG,"onAudienceEnter "+userInfo);
    }

    @Override
    public void onAudienceExit(TRTCVoiceRoomDef.UserInfo userInfo) {
        LogUtils.d(TAG,"onAudienceExit "+userInfo);
    }

    @Override
    public void onUserVolumeUpdate(List<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // Only the total volume is logged; the per-user volume list is ignored.
        LogUtils.d(TAG,"onUserVolumeUpdate "+totalVolume);
    }

    @Override
    public void onRecvRoomTextMsg(String textMsg, TRTCVoiceRoomDef.UserInfo userInfo) {

        LogUtils.d(TAG,"onRecvRoomTextMsg "+textMsg);

    }

    /**
     * Custom room commands arrive here and are discarded without any log line.
     */
    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCVoiceRoomDef.UserInfo userInfo) {

    }

    @Override
    public void onInviteeAccepted(String id, String invitee) {
        LogUtils.d(TAG,"onInviteeAccepted id:"+id+",invitee:"+invitee);
    }

    @Override
    public void onInviteeRejected(String id, String invitee) {
        LogUtils.d(TAG,"onInviteeRejected id:"+id+",invitee:"+invitee);
    }

    /**
     * New invitations are neither logged nor answered, unlike the accept, reject and cancel events
     * around it.
     */
    @Override
    public void onReceiveNewInvitation(String id, String inviter, String cmd, String content) {

    }

    @Override
    public void onInvitationCancelled(String id, String inviter) {
        LogUtils.d(TAG,"onInvitationCancelled id:"+id+",inviter:"+inviter);
    }
}
