package com.tencent.imsdk.sns.base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for IMSDK: a login as the login server answers it (ret and msg, the user's ids and
 * tokens, expiries in seconds since the epoch). toJSONString() writes the same keys back.
 */
public class IMLoginResult {
    public int retCode;
    public String retMsg;
    public String openId;
    public String guid;
    public String guidToken;
    public long guidTokenExpire;
    public String channel;
    public int channelId;
    public String channelUserId;
    public String channelToken;
    public long channelTokenExpire;
    public List<String> channelPermissions = new ArrayList<String>();

    public IMLoginResult(JSONObject json) throws JSONException {
        retCode = json.getInt("ret");
        retMsg = json.optString("msg");
        openId = json.optString("openid");
        guid = json.optString("guid");
        guidToken = json.optString("guid_token");
        guidTokenExpire = json.optLong("guid_token_expire");
        channel = json.optString("channel");
        channelId = json.optInt("channelid");
        channelUserId = json.optString("channel_userid");
        channelToken = json.optString("channel_token");
        channelTokenExpire = json.optLong("channel_token_expire");
        JSONArray permissions = json.optJSONArray("channel_permissions");
        for (int i = 0; permissions != null && i < permissions.length(); i++) {
            channelPermissions.add(permissions.getString(i));
        }
    }

    public String toJSONString() {
        try {
            return new JSONObject().put("ret", retCode).put("msg", retMsg).put("openid", openId)
                    .put("guid", guid).put("guid_token", guidToken).put("guid_token_expire", guidTokenExpire)
                    .put("channel", channel).put("channelid", channelId).put("channel_userid", channelUserId)
                    .put("channel_token", channelToken).put("channel_token_expire", channelTokenExpire)
                    .put("channel_permissions", new JSONArray(channelPermissions)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
