// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in account's data of one platform.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {

    final HashMap<String, String> data = new HashMap<>();

    public String get(String key) {
        return data.get(key);
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    /** "m", "f" or null. */
    public String getUserGender() {
        return get("gender");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** The data as JSON text. */
    public String exportData() {
        return new JSONObject(data).toString();
    }
}
