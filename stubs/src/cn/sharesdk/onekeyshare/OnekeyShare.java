/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare, by Mob), the share sheet.
 * show() shares to the platform set with setPlatform and calls the callback's onComplete on the main looper.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String platform;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * These setters drop their content, which OnekeyShare would put in the share.
     */
    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Shows no sheet and sends nothing, yet always reports onComplete with an empty map, unlike
     * OnekeyShare.
     */
    public void show(Context context) {
        final Platform target = ShareSDK.getPlatform(platform);
        final PlatformActionListener l = callback;
        final HashMap<String, Object> res = new HashMap<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(target, Platform.ACTION_SHARE, res);
                }
            }
        });
    }
}
