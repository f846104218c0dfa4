/*
 * Holds one process-wide LongLiveClient and passes every connect, disconnect and send call
 * straight to it. Events coming back from the client are posted through UiExecutor. When each
 * posted runnable runs, it updates the connected flag and forwards the event to the one registered
 * trigger. Only one trigger is held at a time: setting a new one replaces the old, and events that
 * arrive while none is set are dropped, though the connected flag still changes.
 */
package com.meltetec.kerme.module.chat.manager;

import com.meltetec.kerme.R;
import com.meltetec.kerme.application.BaseApplication;
import com.meltetec.kerme.common.util.UiExecutor;
import com.meltetec.kerme.module.chat.controller.LongLiveClient;
import com.meltetec.kerme.module.chat.socket.ILongConnResponseTrigger;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

import java.io.UnsupportedEncodingException;

public class LongLiveManager {

    /**
     * Created eagerly at class load, which also builds the client and reads string resources
     * through BaseApplication.getInstance(); a socket_port value that is not numeric makes
     * Integer.parseInt throw at that point.
     */
    private static LongLiveManager mInstance = new LongLiveManager();
    /**
     * Written only inside the posted runnables, so it reflects the last active or inactive event
     * that has been run, not the socket's state at the moment of the call.
     */
    private boolean isConnected = false;
    /**
     * Server address and port come from the socket_host and socket_port settings, so every
     * connection from this manager targets the same endpoint.
     */
    private LongLiveClient mLongLiveClient=new LongLiveClient(BaseApplication.getInstance().getString(R.string.socket_host),
            Integer.parseInt(BaseApplication.getInstance().getString(R.string.socket_port)), 1, new ILongConnResponseTrigger() {
        @Override
        public void onActive() {
            // The flag is set before forwarding, so the trigger already sees isConnected true
            // inside its own onActive.
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    isConnected = true;
                    if(mILongConnResponseTrigger!=null){
                        mILongConnResponseTrigger.onActive();
                    }
                }
            });
        }

        @Override
        public void onInactive() {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    isConnected=false;
                    if(mILongConnResponseTrigger!=null){
                        mILongConnResponseTrigger.onInactive();
                    }
                }
            });

        }

        @Override
        public void response(final SocketMessageProto.SocketMessage data) throws UnsupportedEncodingException {

            // The trigger field is read when the runnable runs, not when the message arrives, so a
            // trigger set in between gets the message.
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if(mILongConnResponseTrigger!=null){
                        // Runnable.run cannot throw checked exceptions, so an encoding failure
                        // from the trigger is printed and swallowed here.
                        try {
                            mILongConnResponseTrigger.response(data);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    });
    /**
     * The single downstream receiver; while it is null, responses and connection events are not
     * delivered to anyone.
     */
    private ILongConnResponseTrigger mILongConnResponseTrigger;

    private LongLiveManager() {
    }

    public static LongLiveManager getInstance(){
        return mInstance;
    }

    public void setLiveRoom(long roomNumber){
        mLongLiveClient.setLiveRoom(roomNumber);
    }

    public void setLongConnResponseTrigger(ILongConnResponseTrigger trigger){
        this.mILongConnResponseTrigger=trigger;
    }

    /**
     * Stays false until the first onActive event has been run on the posted path.
     */
    public boolean isLoneLiveConnected(){
        return this.isConnected;
    }


    public void connectLongLive(){
        // Returning from this call does not set isConnected; only a later onActive from the client
        // does.
        mLongLiveClient.connectLongLive();
    }

    public void disconnectLongLive(){
        mLongLiveClient.disconnectLongLive();
    }

    //进房
    public void sendEnterRoomMsg() {
        mLongLiveClient.sendEnterRoomMsg();
    }

    //退房
    public void sendExitRoomMsg(){
        mLongLiveClient.sendExitRoomMsg();
    }

    //发心跳
    public void sendHearbeat() {
        mLongLiveClient.sendHearbeat();
    }

    //选择话题
    public void setTopicSelect(String topic) {
        mLongLiveClient.setTopicSelect(topic);
    }

    //弹幕消息
    public void sendDanmuMessage(String content) {
        mLongLiveClient.sendDanmuMessage(content);
    }

    //话题公开
    public void setTopicPublish(long customerId, long jokerId) {
        mLongLiveClient.setTopicPublish(customerId, jokerId);
    }

    //收到邀请
    public void setTopicPublicApplyRecieved(long customerId, long jokerId) {
        mLongLiveClient.setTopicPublicApplyRecieved(customerId, jokerId);
    }

    //拒绝邀请
    public void setTopicPublicApplyRefuse(long customerId, long jokerId) {
        mLongLiveClient.setTopicPublicApplyRefuse(customerId, jokerId);
    }

}
