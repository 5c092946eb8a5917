/*
 * Wraps a reply's JSON object so that each member is read through PropertyValue, while toString
 * gives back the JSON text unchanged.
 */
package app.common.data;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "info" object of a reply, each member wrapped as a PropertyValue.
 */
public class ResponseInfo {
    public final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final JSONObject json;

    public ResponseInfo(JSONObject json) {
        // A null object is treated as empty, so get returns null for every key and toString gives
        // "{}".
        this.json = json == null ? new JSONObject() : json;
        Iterator<String> keys = this.json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, new PropertyValue(this.json.opt(key)));
        }
    }

    public PropertyValue get(String key) {
        return (PropertyValue) values.get(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
