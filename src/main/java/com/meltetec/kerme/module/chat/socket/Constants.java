package com.meltetec.kerme.module.chat.socket;

/**
 * Socket frame constants shared by the encoder and the decoder.
 */
public class Constants {

    /**
     * Written right after the version byte of every frame.
     */
    public static final byte[] MAGIC_BYTES = new byte[]{'K', 'E', 'R', 'M'};

    /**
     * Version byte, magic bytes, 8 reserved bytes and the 4-byte body length.
     */
    public static final int HEADER_LENGTH = 1 + MAGIC_BYTES.length + 8 + 4;
}
