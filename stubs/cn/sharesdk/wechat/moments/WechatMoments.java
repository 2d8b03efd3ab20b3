/*
 * Stand-in for ShareSDK's WechatMoments platform (sharing service), which no registry serves: only its
 * name, which the app passes to ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";
}
