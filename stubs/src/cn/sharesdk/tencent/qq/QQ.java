/*
 * Stand-in for ShareSDK (cn.sharesdk, by Mob), the sign-in and share service.
 * Only the platform name (QQ) passed to ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
