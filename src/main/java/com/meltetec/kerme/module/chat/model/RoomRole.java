package com.meltetec.kerme.module.chat.model;

/**
 * The part the current user plays in a chat room.
 */
public enum RoomRole {
    /**
     * Three roles; code that switches on the role must handle each.
     */
    Joker,
    Buyer,
    Audience
}
