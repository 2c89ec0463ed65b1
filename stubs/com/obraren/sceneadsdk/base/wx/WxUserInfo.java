// Stand-in for the ad SDK's WeChat user bean (WeChat sign-in is not rebuilt).
package com.obraren.sceneadsdk.base.wx;

public class WxUserInfo {
}
