/*
 * Turns one raw native reply into result, errstr and info. parse reads only the first len bytes as
 * UTF-8, so a longer buffer works. A missing result reads as -1 and a missing errstr as an empty
 * string.
 */
package com.welnorex.cleanrobot.bean;

import app.common.data.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * One native reply: {"result":int,"errstr":String,"info":{...}}.
 */
public class Response {
    private int result;
    private String errstr;
    private ResponseInfo info;

    /** Returns null when there is no payload or it is not a reply object. */
    public static Response parse(byte[] bMsg, int len) {
        if (bMsg == null || len <= 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(bMsg, 0, len, Charset.forName("UTF-8")));
            Response response = new Response();
            response.result = json.optInt("result", -1);
            response.errstr = json.optString("errstr", "");
            // info is built even when the reply has no info object, because optJSONObject then
            // passes null into ResponseInfo.
            response.info = new ResponseInfo(json.optJSONObject("info"));
            return response;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getResult() {
        return result;
    }

    public String getErrstr() {
        return errstr;
    }

    public ResponseInfo getInfo() {
        return info;
    }
}
