/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), the sign-in and share service.
 * The result of an authorisation or a share, delivered on the main looper.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
