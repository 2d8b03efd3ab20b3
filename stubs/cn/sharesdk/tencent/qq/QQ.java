/*
 * Stand-in for ShareSDK's QQ platform (sharing service), which no registry serves: only its
 * name, which the app passes to ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";
}
