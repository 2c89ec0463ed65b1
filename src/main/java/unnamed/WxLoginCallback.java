/*
 * Turns login outcomes into JSON strings for a WxBindResultListener. On success it asks
 * WxBindManager to bind the user and forwards the serialized bind result. On failure it builds a
 * failed WxBindResult carrying code -1 and the message, and forwards that instead.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.wx.WxBindResult;
import com.obraren.sceneadsdk.base.wx.WxUserInfo;

public class WxLoginCallback implements WxLoginResultListener {

    public final WxBindResultListener listener;

    public WxLoginCallback(WxBindResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoginSuccess(WxUserInfo userInfo) {
        IModuleSceneAdService service = ModuleServiceLocator.getService(IModuleSceneAdService.class);
        // Binding runs only when the located service has a login callback and userInfo is
        // non-null; otherwise listener receives no result at all.
        if (service.getWxLoginCallback() != null && userInfo != null) {
            WxBindManager.getInstance().bindWx(userInfo, bindResult -> {
                // listener may be null, so it is checked again inside the asynchronous bind
                // callback.
                if (listener != null) {
                    listener.onResult(JSON.toJSONString(bindResult));
                }
            });
        }
    }

    @Override
    public void onLoginFailure(String message) {
        LogUtils.loge(null, "wx login fail : " + message);
        if (listener != null) {
            // Failure results use code -1 with null data, so listeners can tell them apart from
            // bind results produced by WxBindManager.
            WxBindResult bindResult = new WxBindResult();
            bindResult.setSuccess(false);
            bindResult.setCode(-1);
            bindResult.setMsg(message);
            bindResult.setData(null);
            listener.onResult(JSON.toJSONString(bindResult));
        }
    }
}
