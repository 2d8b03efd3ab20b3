/*
 * Stand-in for ShareSDK's Platform (sharing to QQ/WeChat), which no registry serves. The service
 * and the QQ/WeChat apps cannot be reached here, so share sends nothing and keeps no parameters.
 * The real SDK reports the outcome only to a PlatformActionListener, and the app sets none, so
 * there is no one to tell.
 */
package cn.sharesdk.framework;

public class Platform {

    public void share(ShareParams params) {
    }

    public static class ShareParams {

        public void setShareType(int shareType) {
        }

        public void setImagePath(String imagePath) {
        }
    }
}
