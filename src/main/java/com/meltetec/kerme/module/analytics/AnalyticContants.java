/*
 * Event id strings for analytics, grouped by screen: bottom bar, login flow, main page popup and
 * recharge, live room, and audio output mode. Each value is the id that gets reported, of the kind
 * KermeAnalyticCountEvent(String) and AnalyticHelper.onBaiduEvent take. Change a value and the
 * event is counted under a new id.
 */
package com.meltetec.kerme.module.analytics;

public class AnalyticContants {


    /**
     * Taps on the three bottom bar tabs: main, center and share.
     */
    public static final String EVENT_ID_BOTTOMBAR_MAIN = "bottombar_main";
    public static final String EVENT_ID_BOTTOMBAR_CENTER = "bottombar_center";
    public static final String EVENT_ID_BOTTOMBAR_SHARE = "bottombar_share";

    /**
     * Login flow, from agreeing to the terms and requesting or resending the code to the final
     * success or failure.
     */
    public static final String EVENT_ID_LOGIN_SUCCESS = "login_success";//登陆成功
    public static final String EVENT_ID_LOGIN_FAIL = "login_fail";//登陆失败
    public static final String EVENT_ID_LOGIN_HAVE_INVITECODE = "login_have_invitecode";//我有邀请码
    /**
     * The string is spelled "login_aggree", unlike the constant name. The string is what gets
     * reported, so events are counted under that spelling.
     */
    public static final String EVENT_ID_LOGIN_AGREE = "login_aggree";//点击同意协议
    public static final String EVENT_ID_LOGIN_GET_CODE = "login_get_code";//请求获取验证码
    public static final String EVENT_ID_LOGIN_GET_CODE_SUCCESS = "login_get_code_success";//获取验证码成功
    public static final String EVENT_ID_LOGIN_GET_CODE_FAIL = "login_get_code_fail";//获取验证码失败
    public static final String EVENT_ID_LOGIN_RESEND_CODE = "login_resend_code";//重发验证码

    /**
     * Main page: the popup for starting a session (adjusting time, choosing a topic, placing the
     * order and its outcome).
     */
    public static final String EVENT_ID_MAIN_OPEN_POPUP = "main_open_popup";//主页点击开播弹出弹窗
    public static final String EVENT_ID_MAIN_POPUP_ADD_TIME = "main_popup_add_time";//点击增加时间
    public static final String EVENT_ID_MAIN_POPUP_MINUS_TIME = "main_popup_minus_time";//点击减少时间
    public static final String EVENT_ID_MAIN_POPUP_SELECT_TOPIC = "main_popup_select_topic";//点击选择话题
    public static final String EVENT_ID_MAIN_POPUP_PLACE_ORDER = "main_popup_place_order";//点击下单
    public static final String EVENT_ID_MAIN_POPUP_PLACE_ORDER_SUCCESS = "main_popup_place_order_success";//下单成功
    public static final String EVENT_ID_MAIN_POPUP_PLACE_ORDER_FAIL = "main_popup_place_order_fail";//下单失败
    /**
     * Recharge on the main page: choosing an item, paying and the result, plus audio playback.
     */
    public static final String EVENT_ID_MAIN_CHARGE_SELECT = "main_charge_select";//选择充值项目
    public static final String EVENT_ID_MAIN_CHARGE_DO = "main_charge_do";//点击充值
    public static final String EVENT_ID_MAIN_CHARGE_SUCCESS = "main_charge_success";//充值成功
    public static final String EVENT_ID_MAIN_CHARGE_FAIL = "main_charge_fail";//充值失败
    public static final String EVENT_ID_MAIN_PLAY_AUDIO = "main_play_audio";//播放音频

    /**
     * Live room: socket connections, sending and receiving bullet comments, rewards, and ending
     * early with its confirm and cancel steps.
     */
    public static final String EVENT_ID_ROOM_SOCKET_SUCCESS = "room_socket_success";//房间socket连接成功
    public static final String EVENT_ID_ROOM_AUDIO_SOCKET_SUCCESS = "room_audio_socket_success";//房间音频socket连接成功
    public static final String EVENT_ID_ROOM_SEND_BARRAGE = "room_send_barrage";//发送弹幕
    public static final String EVENT_ID_ROOM_BARRAGE = "room_barrage";//收到弹幕
    public static final String EVENT_ID_ROOM_REWARD = "room_reward";//打赏
    public static final String EVENT_ID_ROOM_EARLY_FINISH = "room_early_finish";//提前完场
    public static final String EVENT_ID_ROOM_EARLY_FINISH_CONFIRM = "room_early_finish_confirm";//提前完场确认
    public static final String EVENT_ID_ROOM_EARLY_FINISH_CANCEL = "room_early_finish_cancel";//提前完场取消
    /**
     * Topic actions in the room (set, change with confirm, and publish), then waiting and leaving
     * actions.
     */
    public static final String EVENT_ID_ROOM_SET_TOPIC = "room_set_topic";//设置话题
    public static final String EVENT_ID_ROOM_CHANGE_TOPIC = "room_change_topic";//换话题
    public static final String EVENT_ID_ROOM_CHANGE_TOPIC_CONFIRM = "room_change_topic_confirm";//换话题确认
    public static final String EVENT_ID_ROOM_PUBLIC_TOPIC = "room_public_topic";//公布话题
    public static final String EVENT_ID_ROOM_WAIT_GOBACK = "room_wait_goback";//主播返回
    public static final String EVENT_ID_ROOM_WAIT_CANCEL = "room_wait_cancel";//取消听单
    /**
     * Confirm covers both closing the room and cancelling the wait for an order.
     */
    public static final String EVENT_ID_ROOM_WAIT_CANCEL_CONFIRM = "room_wait_cancel_confirm";//取消听单确认（关闭直播间或取消听单等待）
    public static final String EVENT_ID_ROOM_WAIT_CANCEL_UNDONE = "room_wait_cancel_undone";//取消听单放弃
    public static final String EVENT_ID_ROOM_GOBACK = "room_goback";//返回首页

    /**
     * Switching audio output between the handset earpiece and the loudspeaker.
     */
    public static final String EVENT_ID_ROOM_AUDIO_MODE_HANDSET = "room_audio_mode_handset";//听筒模式
    public static final String EVENT_ID_ROOM_AUDIO_MODE_SPEAKER = "room_audio_mode_speaker";//扬声器模式

}
