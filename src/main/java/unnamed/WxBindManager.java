package unnamed;

import com.obraren.sceneadsdk.base.wx.WxBindResult;
import com.obraren.sceneadsdk.base.wx.WxUserInfo;

/**
 * Binds a WeChat user to the account. WeChat sign-in is a stand-in here: every bind answers
 * cancelled.
 */
public final class WxBindManager {

    private static final WxBindManager INSTANCE = new WxBindManager();

    public static WxBindManager getInstance() {
        return INSTANCE;
    }

    /**
     * userInfo is ignored. The callback runs at once, on the caller's thread, and always gets
     * success false, code -1 and "cancelled".
     */
    public void bindWx(WxUserInfo userInfo, Callback callback) {
        WxBindResult result = new WxBindResult();
        result.setSuccess(false);
        result.setCode(-1);
        result.setMsg("cancelled");
        callback.onResult(result);
    }

    public interface Callback {

        void onResult(WxBindResult result);
    }
}
