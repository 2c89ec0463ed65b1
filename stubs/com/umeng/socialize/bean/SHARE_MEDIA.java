// Stand-in for the Umeng share SDK's platforms.
package com.umeng.socialize.bean;

/**
 * Only three platforms, while the SDK's enum has many more.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
