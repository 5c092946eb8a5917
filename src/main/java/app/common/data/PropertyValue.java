package app.common.data;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One member of a reply's info. toString() is its JSON text, so strings keep their quotes;
 * asString() is the bare string.
 */
public class PropertyValue {
    private final Object value;

    public PropertyValue(Object value) {
        this.value = value;
    }

    public int asInt() {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
    }

    public long getAsLong() {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value).trim());
    }

    public String asString() {
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    public JSONArray asArray() {
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    /** Map bytes travel base64-encoded. */
    public byte[] asBytes() {
        return Base64.decode(asString(), Base64.DEFAULT);
    }

    @Override
    public String toString() {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
