/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), the sign-in and share service.
 * The authorised user of a Platform: its user name and keyed values such as "openid".
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserName() {
        return values.get("nickname");
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }
}
