/*
 * Reversibly scrambles a decimal phone number with RC4 keyed by RC4_key. The number is parsed into
 * BigInteger bytes, XORed with the keystream and printed back as a decimal string. Because XOR
 * with the same keystream undoes itself, encoding and decoding run the same steps, and each call
 * rebuilds the key schedule, so calls share no stream state.
 */
package com.meltetec.kerme.secret;

import java.math.BigInteger;

public class PhoneEncryptor {

    public static  String RC4_key = "RC4_KEY_PLACEHOLDER";


    public static String encodePhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }

        // Throws NumberFormatException on anything but an optional sign and digits; leading zeros
        // are not kept, so "0138" is handled as 138.
        byte[] phoneNumberBytes = new BigInteger(phoneNumber).toByteArray();
        byte[] encodedPhoneNumberBytes = RC4Base(phoneNumberBytes, RC4_key);

        return new BigInteger(encodedPhoneNumberBytes).toString();
    }

    /**
     * RC4 key scheduling: starts from the identity permutation 0..255, then makes 256 swaps whose
     * targets depend on the key bytes, cycling through the key as often as needed.
     */
    private static byte[] initKey(String aKey) {
        byte[] b_key = aKey.getBytes();
        byte state[] = new byte[256];

        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int index1 = 0;
        int index2 = 0;
        // A key with no bytes yields null instead of a permutation.
        if (b_key == null || b_key.length == 0) {
            return null;
        }
        for (int i = 0; i < 256; i++) {
            index2 = ((b_key[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
            byte tmp = state[i];
            state[i] = state[index2];
            state[index2] = tmp;
            index1 = (index1 + 1) % b_key.length;
        }
        return state;
    }

    /**
     * Produces one keystream byte per input byte by stepping and swapping the permutation, so the
     * output has the same length as the input.
     */
    private static byte[] RC4Base(byte[] input, String mKkey) {
        int x = 0;
        int y = 0;
        byte key[] = initKey(mKkey);
        int xorIndex;
        byte[] result = new byte[input.length];

        for (int i = 0; i < input.length; i++) {
            x = (x + 1) & 0xff;
            y = ((key[x] & 0xff) + y) & 0xff;
            byte tmp = key[x];
            key[x] = key[y];
            key[y] = tmp;
            xorIndex = ((key[x] & 0xff) + (key[y] & 0xff)) & 0xff;
            result[i] = (byte) (input[i] ^ key[xorIndex]);
        }
        return result;
    }

    public static String decodePhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }

        byte[] phoneNumberBytes = new BigInteger(phoneNumber).toByteArray();
        byte[] decodedPhoneNumberBytes = RC4Base(phoneNumberBytes, RC4_key);

        return new BigInteger(decodedPhoneNumberBytes).toString();
    }
}
