/*
 * Fetches the guide-download configuration from the backend and turns its JSON into a
 * TriggerEvent. requestConfig stores the caller's listener on the instance and sends an empty GET
 * request. Its success and error listeners receive this service, so they can reach the stored
 * listener through getCallback and parse with parseConfig. A second request made before the first
 * answers replaces the stored listener.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import c.x.s.InsideGuideService;

import com.android.volley.Response;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台配置请求接口
 */
final public class GuideDownloadConfigService extends BaseApiService {

    public static final String configTag = InsideGuideService.TAG + "_Config";

    /**
     * Holds only the listener from the most recent requestConfig call; it is read by the request
     * listeners through getCallback, not inside this class.
     */
    public Response.Listener callback;

    public GuideDownloadConfigService(Context context) {
        super(context);
    }

    @Override
    public String getFunName() {
        return "scenead_config_service";
    }

    // 供请求监听器读取回调与日志标签
    public static Response.Listener getCallback(GuideDownloadConfigService service) {
        return service.callback;
    }

    public static String getConfigTag() {
        return configTag;
    }


    public void requestConfig(Response.Listener callback) {
        String url = getUrl("/api/ad/guideDownload/getConfig");

        JSONObject postData = new JSONObject();
        this.callback = callback;

        LogUtils.logd(configTag, url);

        // Method 0 is Volley's GET; the empty JSON body carries no parameters.
        requestBuilder()
                .setUrl(url)
                .setRequestData(postData)
                .setSuccessListener(new ConfigSuccessListener(this))
                .setErrorListener(new ConfigErrorListener(this))
                .setMethod(0)
                .build()
                .send();
    }

    @NonNull
    public TriggerEvent parseConfig(@NonNull JSONObject result) {
        LogUtils.logd(configTag, result.toString());

        // Missing or mistyped keys fall back to defaults: 30 seconds of download time, an hour
        // (3600 s) between pops, 5 pops, and every flag off.
        TriggerEvent event = new TriggerEvent();
        event.open = result.optBoolean("open", false);
        event.downloadSecond = result.optInt("guidDownloadSecond", 30);
        event.popIntervalSecond = result.optInt("popIntervalSecond", 60 * 60);
        event.popLimitedCount = result.optInt("popLimitedCount", 5);
        event.popConfirm = result.optBoolean("popConfirm", false);
        event.exit = result.optBoolean("guidExit", false);
        event.charge = result.optBoolean("guidCharge", false);
        event.wifi = result.optBoolean("guidWifi", false);
        event.screenOff = result.optBoolean("guidLock", false);
        // isNull is true both for a missing key and for an explicit JSON null. Either case, like
        // an empty array, leaves downloadLinkList as TriggerEvent initialises it.
        if (!result.isNull("downloadLinkList")) {
            JSONArray downloadLinkList = result.optJSONArray("downloadLinkList");
            if (downloadLinkList != null && downloadLinkList.length() != 0) {
                ArrayList<DownloadLink> linkList = new ArrayList<>(downloadLinkList.length());
                for (int i = 0; i < downloadLinkList.length(); i++) {
                    DownloadLink link = new DownloadLink();
                    JSONObject linkJson = downloadLinkList.optJSONObject(i);
                    // optString yields an empty string for a missing field, so each link keeps its
                    // slot with blank values instead of being skipped.
                    link.packageName = linkJson.optString("packageName");
                    link.appName = linkJson.optString("appName");
                    link.link = linkJson.optString("link");
                    link.bannerImageLink = linkJson.optString("bannerImageLink");
                    linkList.add(link);
                }
                event.downloadLinkList = linkList;
            }
        }
        return event;
    }
}
