/*
 * Stand-in for ShareSDK (sharing to QQ/WeChat), which no registry serves: hands out a platform for
 * one of the NAME constants of QQ, Wechat and WechatMoments.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
