package unnamed;

import com.obraren.sceneadsdk.base.wx.WxUserInfo;

/**
 * Result of a WeChat login.
 */
public interface WxLoginResultListener {

    /**
     * Success carries the user; failure carries only a message.
     */
    void onLoginSuccess(WxUserInfo userInfo);

    void onLoginFailure(String message);
}
