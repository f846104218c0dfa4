package com.meltetec.kerme.module.chat.voicesdk;

/**
 * Data types the voice-room callbacks carry. The chat room reads none of their contents.
 */
public class TRTCVoiceRoomDef {

    /**
     * Have no fields; adding one changes nothing the chat room reads.
     */
    public static class RoomInfo {
    }

    public static class SeatInfo {
    }

    public static class UserInfo {
    }
}
