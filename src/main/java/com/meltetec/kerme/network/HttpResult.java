package com.meltetec.kerme.network;

import com.google.gson.JsonElement;

/**
 * The envelope of every API reply: {"code": "0", "message": "...", "data": {...}}.
 * code "0" is success; any other code is an error whose message is shown to the user.
 */
public class HttpResult {
    /**
     * Codes are strings, so compare them with equals, as AbstractHttpRxCallback does.
     */
    public static final String CODE_SUCCESS = "0";
    // 登录失效
    public static final String CODE_TOKEN_INVALID = "401";

    private String code;
    private String message;
    /**
     * Kept as raw JSON so each caller can parse data into its own type.
     */
    private JsonElement data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
