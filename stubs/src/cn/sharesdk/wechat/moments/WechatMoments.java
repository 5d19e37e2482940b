/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), the sign-in and share service.
 * Only the platform name (微信朋友圈) passed to ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
