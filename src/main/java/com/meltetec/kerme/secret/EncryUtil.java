/*
 * Builds request signatures: it keeps the usable entries of a parameter map as "key=value"
 * strings, sorts them, joins them, appends a fixed key and returns the lowercase hex MD5 of the
 * result. The two public signature methods share one generic routine and differ only in how a
 * value becomes a string. The signature parameter itself and keys starting with "__NS" never feed
 * into the digest, so a map that already carries its signature can be signed again.
 */
package com.meltetec.kerme.secret;

import android.text.TextUtils;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.Charsets;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * description : 加解密工具类
 */
public class EncryUtil {
    public static final String PARAM_SIG2 = "sig2";
    public static final String PARAM_BODY_MD5 = "bodyMd5";

    private static final String NON_SIGN_PREFIX = "__NS";

    /**
     * Secret appended after the joined pairs; every signature computed here uses it.
     */
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    public static String calcSignatureObjectMap(Map<String, Object> params) {
        return calcSignature(params, SIGN_KEY, new Function<Object, String>() {
            @Override
            public String apply(Object input) {
                // A null value is concatenated as the text "null" in the pair.
                return input == null ? null : input.toString();
            }
        }, PARAM_SIG2);
    }

    public static String calcSignature2(Map<String, String> params) {
        return calcSignature(params, SIGN_KEY, new Function<String, String>() {
            @Override
            public String apply(String input) {
                return input;
            }
        }, PARAM_SIG2);
    }

    private static <V> String calcSignature(Map<String, V> params, String appKey, Function<V, String> function, String sigParamName) {
        List<String> stringList = new ArrayList<String>();
        if (params != null) {
            Set<Map.Entry<String, V>> entries = params.entrySet();
            Iterator<Map.Entry<String, V>> iter = null;
            if (entries != null) {
                iter = entries.iterator();
            }
            while (iter != null && iter.hasNext()) {
                Map.Entry<String, V> entry = iter.next();
                // Skips null entries, null or empty keys, the signature entry and any key with the
                // non-signed prefix.
                if (entry != null
                        && !TextUtils.isEmpty(entry.getKey())
                        && !sigParamName.equals(entry.getKey())
                        && !entry.getKey().startsWith(NON_SIGN_PREFIX)) {
                    stringList.add(entry.getKey() + "=" + function.apply(entry.getValue()));
                }
            }
        }
        // Sorting whole "key=value" strings makes the result independent of map order; since '='
        // sorts before letters, "a=1" comes before "ab=2". Example: {b=2, a=1, sig2=x} joins to
        // "a=1b=2" before the key is appended.
        Collections.sort(stringList);
        StringBuilder sb = new StringBuilder();
        for (String s : stringList) {
            sb.append(s);
        }
        return md5Hex(sb.append(appKey).toString());
    }

    public static String md5Hex(String s) {
        // DigestUtils hashes the string's UTF-8 bytes; the hex form is always 32 lowercase
        // characters.
        return new String(Hex.encodeHex(DigestUtils.md5(s)));
    }

    public static String md5(String s) {
        return new String(DigestUtils.md5(s), Charsets.UTF_8);
    }
}
