/*
 * Stand-in for ShareSDK's Wechat platform (sharing service), which no registry serves: only its
 * name, which the app passes to ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";
}
