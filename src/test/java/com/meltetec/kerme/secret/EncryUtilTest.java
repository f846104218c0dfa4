/*
 * Checks EncryUtil's two signature builders against MD5 hex computed here with commons-codec. The
 * expected text is the sorted key=value pairs joined without separators, followed by the fixed
 * suffix the signer appends.
 */
package com.meltetec.kerme.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

public class EncryUtilTest {

    @Test
    public void sig2SortsKeyValueTextSkipsSigAndNonSignedKeysAndAppendsTheKey() {
        // A LinkedHashMap keeps these keys in insertion order, which is unsorted. A match
        // therefore proves that calcSignature2 sorts the pairs itself.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("a1", "x");
        params.put(EncryUtil.PARAM_SIG2, "ignored");
        params.put("__NSskip", "ignored");
        params.put("", "ignored");
        // the whole "k=v" text is sorted: "a1=x" sorts before "a=1"
        String expected = DigestUtils.md5Hex("a1=xa=1b=2SIGN_KEY_PLACEHOLDER");
        assertEquals(expected, EncryUtil.calcSignature2(params));
    }

    @Test
    public void objectMapSignsToStringOfValuesAndAnyValueChangesTheSignature() {
        Map<String, Object> params = new HashMap<>();
        params.put("count", 3);
        // The Integer 3 is expected to be signed as the text "3", and the null value as the text
        // "null".
        params.put("name", null);
        assertEquals(DigestUtils.md5Hex("count=3name=nullSIGN_KEY_PLACEHOLDER"), EncryUtil.calcSignatureObjectMap(params));

        Map<String, String> same = new HashMap<>();
        same.put("count", "3");
        String signed = EncryUtil.calcSignature2(same);
        // The same map is reused, so only this one value differs between the two signatures, and
        // that alone must change the result.
        same.put("count", "4");
        assertNotEquals(signed, EncryUtil.calcSignature2(same));
    }
}
