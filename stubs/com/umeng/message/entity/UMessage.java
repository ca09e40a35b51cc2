/*
 * Stand-in for the unserved UMeng push SDK (com.umeng.message.entity.UMessage): a push message
 * read from its JSON form, with the fields the project reads:
 * {"msg_id": "...", "display_type": "notification",
 *  "body": {"ticker": "...", "title": "...", "text": "..."},
 *  "extra": {"key": "value", ...}}
 * extra is null when the message has none.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public String ticker;
    public String title;
    public String text;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            ticker = body.optString("ticker", null);
            title = body.optString("title", null);
            text = body.optString("text", null);
        }
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extras.isNull(key) ? null : extras.getString(key));
            }
        }
    }
}
