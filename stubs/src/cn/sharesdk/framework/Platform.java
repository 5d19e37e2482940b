/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), the sign-in and share service.
 * Authorising (showUser) gives the WeChat identity named by the system properties "wechat.openid" and
 * "wechat.name"; with neither set it calls onError. Callbacks come on the main looper.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Only checks that an openid is stored, unlike ShareSDK, which checks the stored token; the ""
     * that showUser stores for a blank wechat.openid also counts as valid here.
     */
    public boolean isAuthValid() {
        return db.get("openid") != null;
    }

    /**
     * removeCookie is ignored and only the stored values are cleared, where ShareSDK given true
     * also clears its web sign-in cookies.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        // No client app here, so there is nothing to choose
    }

    /** Authorises and reads the user; account is ignored. */
    public void showUser(String account) {
        String openid = System.getProperty("wechat.openid");
        String nickname = System.getProperty("wechat.name");
        if (isBlank(openid) && isBlank(nickname)) {
            deliverError(ACTION_USER_INFOR, new Throwable("没有可用的微信身份 (wechat.openid / wechat.name 未设置)"));
            return;
        }
        db.put("openid", isBlank(openid) ? "" : openid);
        db.put("nickname", isBlank(nickname) ? "" : nickname);
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", db.get("openid"));
        // The result holds only openid and nickname, unlike ShareSDK's full user-info map.
        res.put("nickname", db.getUserName());
        deliverComplete(ACTION_USER_INFOR, res);
    }

    void deliverComplete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    private void deliverError(final int action, final Throwable t) {
        final PlatformActionListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(Platform.this, action, t);
                }
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
