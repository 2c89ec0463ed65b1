/*
 * Builds analytics events for the call-show app and sends them through the SensorsDataAPI
 * singleton. Most event methods collect fields either in a HashMap, which trackEvent turns into a
 * JSONObject, or straight into a JSONObject, and then reach track. track drops events with an
 * empty name and sends a bare event when the properties are null. A few methods set user profile
 * or super properties, or switch on auto-tracking, instead of sending an event. The callback
 * methods let the caller fill the map through ThreadUtil.runSafely before sending. Shared state
 * read here includes CallShowSettings values, application status and MainActivity.fromPage, and
 * trackThemeShow also clears the first-exposure flag.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.blankj.utilcode.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点统计公共类
 */

public class AnalyticsTracker {

    /**
     * Lookup from an integer feature or permission type code to its display name, filled once in
     * the static block below; the codes are not contiguous and include -1 and 100.
     */
    public static ArrayMap<Integer, String> featureNames = new ArrayMap<>();

    static {
        featureNames.put(1, "显示浮窗");
        featureNames.put(31, "修改系统设置");
        featureNames.put(32, "锁屏显示");
        featureNames.put(100, "允许后台弹出");
        featureNames.put(3, "自动启动");
        featureNames.put(2, "通知使用权限");
        featureNames.put(-1, "默认应用");
    }

    /**
     * Returns null for any type code that has no entry in featureNames, so callers must handle a
     * missing name.
     */
    public static String getFeatureName(int type) {
        return featureNames.get(type);
    }


    private static final String SA_SERVER_URL_TEST = "http://test.tracking.example/sa?project=PROJECT_TEST";

    private static final String SA_SERVER_URL = "http://tracking.example:8106/sa?project=PROJECT_NAME";


    /**
     * Chooses the collection endpoint from EnvUtil.isTestEnv(): the test project URL in the test
     * environment, otherwise the production one.
     */
    public static String getServerUrl(){
        if (EnvUtil.isTestEnv()){
            return SA_SERVER_URL_TEST;
        }else {
            return SA_SERVER_URL;
        }
    }

    /**
     * 预置属性
     */
    public static void setUserProfile(boolean isGroupA) {
        // Sets these fields as user profile properties rather than as an event. profileSet is
        // called outside the try, so if a put fails partway the fields already added are still
        // sent. isGroupA true becomes "A" and false becomes "B".
        LogUtils.e("SensorsDataAPI","神策用户预置属性");
        JSONObject properties = new JSONObject();

        try {
            //渠道
            properties.put("s_channel", ChannelUtil.getChannel());
            properties.put("b_channel", "15251");

            // 设备
            properties.put("app_model", DeviceUtil.getModel());
            properties.put("$os_version", DeviceUtil.getOsVersion());
            properties.put("rom_version", DeviceTypeUtils.getRomVersion());

            properties.put("apk_channel", ChannelUtil.getChannel());
            properties.put("apk_channel_name", ChannelUtil.getApkChannelName());

            // A/B组字段
            properties.put("ab_user_type", isGroupA ? "A" : "B");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().profileSet(properties);
    }

    /**
     * 注册平台属性
     */
    public static void registerDeviceProperties(Context context) {

        // Registered as super properties, which the SDK attaches to events tracked after this
        // call, so it should run before the events that need these fields. s_channel comes from
        // ChannelUtil, while b_channel is a fixed value.
        JSONObject properties = new JSONObject();
        try {
            properties.put("platformType", "Android");
            properties.put("b_channel", "15251");
            properties.put("s_channel", ChannelUtil.getChannel());
            properties.put("phone_id", DeviceUtil.getPhoneId(context));
            //版本号
            properties.put("version_code", DeviceUtil.getVersionCode(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);

    }

    /**
     * Adds two fixed title fields to the super properties. The registration sits inside the try,
     * so a failed put skips it entirely.
     */
    public static void registerAppProperties(Context context) {

        try {

            JSONObject properties = new JSONObject();
            properties.put("cs_app_page_title", "来电秀App页面标题");
            properties.put("cs_app_web_title", "来电秀Web页面标题");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * The caller's callback adds its own fields to the map after app_model is set, so it can also
     * overwrite app_model. The event is then sent as CSAppSetupFailed.
     */
    public static void trackSetFailReason(Callback2<Map<String, Object>> callback) {
        // 来电秀失效的统计
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("app_model", DeviceUtil.getModel());  // 设备型号

        ThreadUtil.runSafely(() -> callback.accept(properties));

        trackEvent("CSAppSetupFailed", properties);
    }


    /**
     * 来电秀安装日志
     */
    public static void trackInstallation() {
        // Sent through the SDK's installation-tracking call under the name CSAppInstall, not
        // through track, so the empty-name check in track does not apply.
        JSONObject properties = new JSONObject();

        try {
            properties.put("DownloadChannel", ChannelUtil.getChannel());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackInstallation("CSAppInstall", properties);
    }

    /**
     * 开启自动采集
     */
    public static void enableAutoTrack() {
        // Turns on automatic start, end, screen-view and click events. Any exception from the SDK
        // is caught and only printed.
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 活动页面日志
     */
    public static void trackActivityView(String activity_type, String activity_state, int activity_state_order) {

        // activity_state_order stays an Integer in the map and becomes a JSON number when
        // trackEvent converts the map.
        Map<String, Object> properties = new HashMap<String, Object>();

        properties.put("activity_type", activity_type);

        properties.put("activity_state", activity_state);

        properties.put("activity_state_order", activity_state_order);

        trackEvent("activity_view", properties);
    }


    /**
     * 启动页日志
     *
     * @param PageTitle
     */
    public static void trackStartPage(String PageTitle) {
        // The page title is sent as app_page_title, whereas trackAppViewScreen and trackClick use
        // cs_app_page_title.
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_page_title", PageTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("AppStartPage", properties);
    }


    /**
     * 启动页进入首页日志
     *
     * @param PageTitle
     */
    public static void trackStartToMain(String PageTitle) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_page_title", PageTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("AppStartToMain", properties);
    }

    /**
     * 页面日志
     */
    public static void trackAppViewScreen(String title, String id) {
        // PageEventid is sent next to the title so that several screens can share one title and
        // still be told apart.
        JSONObject properties = new JSONObject();
        try {
            properties.put("cs_app_page_title", title);

            properties.put("PageEventid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("AppViewScreen", properties);
    }



    /**
     * 广告日志
     *
     * @param title
     * @param adName
     */
    public static void trackAppRequestAd(String title, String adName) {
        // The ad event methods from here to trackAppShowAd all send the same two keys,
        // app_page_title and app_ad_position, and differ only in the event name. track is outside
        // the try, so a failed put still sends the fields added before it.
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_page_title", title);
            properties.put("app_ad_position", adName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("AppRequestAd", properties);
    }

    /**
     * 广告日志
     *
     * @param title
     * @param adName
     */
    public static void trackAppLoadAd(String title, String adName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_page_title", title);
            properties.put("app_ad_position", adName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("AppLoadAd", properties);
    }

    /**
     * 广告日志
     *
     * @param title
     * @param adName
     */
    public static void trackAdShowFailed(String title, String adName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_page_title", title);
            properties.put("app_ad_position", adName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("AppAdShowFailed", properties);
    }

    public static void trackAdClosed(String title, String adName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_page_title", title);
            properties.put("app_ad_position", adName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("AppAdClosed", properties);
    }

    public static void trackAdShowed(String title, String adName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_page_title", title);
            properties.put("app_ad_position", adName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("AppAdShowed", properties);
    }


    /**
     * 广告日志
     *
     * @param title
     * @param adName
     */
    public static void trackAppShowAd(String title, String adName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_page_title", title);
            properties.put("app_ad_position", adName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("AppShowAd", properties);
    }


    /**
     * 自启动统计
     *
     * @param count
     */
    public static void trackAutoStart(int count) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("app_auto_start_count", count);
        trackEvent("CSAppAutoStart", properties);
    }

    /**
     * 模板点击统计
     */
    public static void trackThemeShow(Callback2<Map<String, Object>> callback) {
        Map<String, Object> properties = new HashMap<String, Object>();
        // Every field of this event comes from the callback. The map is copied when trackEvent
        // runs, as in trackSetFailReason.
        ThreadUtil.runSafely(() -> callback.accept(properties));
        trackEvent("CSAppTemplateClick", properties);
    }

    /**
     * 模板曝光统计
     *
     * @param templateData 模板信息
     * @param index        模板位置
     * @param source       模板来源
     */
    public static void trackThemeShow(ThemeData templateData, int index, final String source) {
        // cs_app_template_type is 1 for video templates and 2 for all others.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_app_template_type", templateData.isVideoType() ? 1 : 2);
        properties.put("cs_app_category_name", templateData.getTemplateTypeName());  // 分类
        properties.put("cs_app_template_name", templateData.getTitle());  // 名称
        properties.put("cs_app_template_id", templateData.getId());  // ID
        properties.put("cs_app_template_index", index);  // 位置
        properties.put("cs_app_template_source", source);  // 来源
        // The first-exposure flag is read here, before it is cleared below, so this event still
        // reports the earlier value. Later calls report false unless other code sets the flag back
        // to true.
        properties.put("cs_app_template_firstime", CallShowSettings.isFirstTemplateExposure());
        properties.put("cs_missedcall_entrance", CallNotifyUtil.getMissedCallEntrance());
        trackEvent("CSAppTemplateExposure", properties);
        // Cleared only after the event has been sent, which keeps the order read, send, clear.
        CallShowSettings.setFirstTemplateExposure(false);
    }

    /**
     * 模板喜欢统计
     *
     * @param templateData 模板信息
     * @param index        模板位置
     * @param source       模板来源
     */
    public static void trackThemeLike(ThemeData templateData, int index, String source) {
        // templateData must be non-null here, since its getters are called without a check.
        Map<String, Object> properties = new HashMap<String, Object>();
        // Same fields as trackThemeShow, without the first-time and missed-call entrance
        // flags.
        properties.put("cs_app_template_type", templateData.isVideoType() ? 1 : 2);
        properties.put("cs_app_category_name", templateData.getTemplateTypeName());  // 分类
        properties.put("cs_app_template_name", templateData.getTitle());  // 名称
        properties.put("cs_app_template_id", templateData.getId());  // ID
        properties.put("cs_app_template_index", index);  // 位置
        properties.put("cs_app_template_source", source);  // 来源

        trackEvent("CSAppTemplateLike", properties);
    }

    /**
     * @param templateId   模板ID
     * @param templateName 模板名称
     * @param shareModule  分享模块
     * @param shareType    分享类型
     */
    public static void trackShareClick(String templateId, String templateName, int shareModule, int shareType) {
        // The share module and share type are sent as plain integers; this method does not check
        // their range.
        JSONObject properties = new JSONObject();
        try {
            properties.put("cs_app_template_id", templateId);
            properties.put("cs_app_template_name", templateName);
            properties.put("cs_share_module", shareModule);
            properties.put("cs_share_type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("CSShareClick", properties);
    }

    /**
     * App弹窗点击统计
     *
     * @param page   页面名称
     * @param name   弹窗名称
     * @param module 弹框位置
     */
    public static void trackDialogClick(String page, int name, String module) {
        // cs_dialog_name is an int code here, not a string, and trackBuyProductDialog sends the
        // same key the same way.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("dialog_page", page);
        properties.put("cs_dialog_name", name);
        properties.put("cs_ck_module", module);
        trackEvent("CSAppDialogClick", properties);
    }

    /**
     * 购买弹窗统计
     *
     * @param page 页面名称
     */
    public static void trackBuyProductDialog(String page, int name) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("dialog_page", page);
            properties.put("cs_dialog_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("CSAppBuyProductDialog", properties);
    }

    /**
     * 点击日志
     */

    public static void trackClick(final String page, final String button, final String stype) {
        // Despite the parameter name, stype is sent as cs_app_contentid.
        JSONObject properties = new JSONObject();
        try {
            properties.put("cs_app_page_title", page);
            properties.put("cs_app_ck_module", button);
            properties.put("cs_app_contentid",stype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("AppClick", properties);
    }

    /**
     * 曝光日志
     */
    public static void trackExposure(final String page_name, final int type, final int index, final String location, final int req_count, final String ad_id) {
        // Null or empty page_name, location and ad_id become "" so that these keys always carry a
        // string. cs_app_exposure_type is always "banner", and req_count is sent under
        // cs_app_exposure_address.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_app_exposure_name", TextUtils.isEmpty(page_name) ? "" : page_name);
        properties.put("cs_app_exposure_type", "banner");
        properties.put("cs_app_exposure_turn_type", type);
        properties.put("cs_app_exposure_index", index);
        properties.put("cs_app_exposure_turn_address", TextUtils.isEmpty(location) ? "" : location);
        properties.put("cs_app_exposure_address", req_count);
        properties.put("cs_app_exposure_id", TextUtils.isEmpty(ad_id) ? "" : ad_id);
        trackEvent("CSAppExposure", properties);
    }

    public static void trackExposureClick(final String page_name, final int type, final int index, final String location, final int req_count, final String ad_id) {
        // Uses the same keys as trackExposure without ad_id, and passes page_name and location
        // through without replacing empty values.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_app_exposure_name", page_name);
        properties.put("cs_app_exposure_type", "banner");
        properties.put("cs_app_exposure_turn_type", type);
        properties.put("cs_app_exposure_index", index);
        properties.put("cs_app_exposure_turn_address", location);
        properties.put("cs_app_exposure_address", req_count);
        trackEvent("CSAppExposureClick", properties);
    }

    /**
     * When repairSuccessChoice is true, the event is CSAppRepair without is_open_success. When it
     * is false, is_open_success is set to doPermission and the event is CSAppRepairResult. track
     * runs inside the try, so a failed put sends nothing.
     */
    public static void trackRepair(boolean repairSuccessChoice, boolean doPermission, String authorityName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("app_model", Build.MODEL);
            properties.put("app_android_version", DeviceUtil.getOsVersion());
            properties.put("app_authority_name", authorityName);

            if (repairSuccessChoice) {
                track("CSAppRepair", properties);
            } else {
                properties.put("is_open_success", doPermission);
                track("CSAppRepairResult", properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackOnetouchResult(boolean repairResult, boolean callInterrupt) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("cs_onetouch_result", repairResult);                  // 一键修复结果是否成功
            properties.put("cs_onetouch_interrupt", callInterrupt);              // 是否中断
            // The repair count is read from CallShowSettings when the event is built, not passed
            // in by the caller.
            properties.put("cs_onetouch_times", CallShowSettings.getOnekeyFixCount()); // 修复次数
            properties.put("app_model", DeviceUtil.getModel());                  // 型号
            properties.put("app_android_version", DeviceUtil.getOsVersion());    // Android Version
            // A non-null name gives cs_app_onetouch_download true together with that name. Null
            // gives false and "", so both keys are always present.
            String pkg = PermissionFixManager.getInstance().getDownloadedAppName();
            if (pkg != null) {
                properties.put("cs_app_onetouch_download", true);
                properties.put("cs_app_onetouch_name", pkg);
            } else {
                properties.put("cs_app_onetouch_download", false);
                properties.put("cs_app_onetouch_name", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("CSAppOnetouchResult", properties);
    }

    /**
     * Type 1 sends CSmissedcall and type 2 sends CSmissedcall_push, both with no properties. Type
     * 3 sends CSmissed_click with click_type. Any other type sends nothing, and click_type is read
     * only for type 3.
     */
    public static void trackMissedCall(int type, int click_type) {
        if (type == 1) {
            track("CSmissedcall", null);
        } else if (type == 2) {
            track("CSmissedcall_push", null);
        } else if (type == 3) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("CSmissed_click_type", click_type);
                track("CSmissed_click", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户来电日志
     *
     * @param call_make 拨打结果
     * @param isfixed   是否关闭
     */
    public static void trackIncomingCall(boolean call_make, boolean isfixed, int page) {
        // track is inside the try here, so if a put throws, the event is not sent at all.
        try {
            JSONObject properties = new JSONObject();

            properties.put("is_make_success", call_make);
            properties.put("is_close", isfixed);
            properties.put("touch_call_page", page);  // 用户拨打时所在页面
            properties.put("show_call_page", page);  // 用户拨打时所在页面
            track("CSAppUserCall", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same event name as trackIncomingCall, but without the page keys.
     */
    public static void trackUserCallResult(boolean call_make, boolean isfixed) {
        try {
            JSONObject properties = new JSONObject();

            properties.put("is_make_success", call_make);
            properties.put("is_close", isfixed);
            track("CSAppUserCall", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortcut for trackSceneAdResult with isTimeout false and time 0.
     */
    public static void trackSceneAd(int _type, String name, String title, String adId, int status) {
        trackSceneAdResult(_type, name, title, adId, status, false, 0);
    }

    public static void trackSceneAdResult(int adType, String fromName, String title, String id, int status, boolean isTimeout, long time) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_app_ad_type", adType);
        // cs_app_ad_name is left out entirely when fromName is null or empty, rather than being
        // sent as "".
        if (!TextUtils.isEmpty(fromName)) {
            properties.put("cs_app_ad_name", fromName);
        }
        properties.put("cs_app_sceneadd_id", id);
        properties.put("cs_app_adstatus", status);
        properties.put("cs_app_ad_timeout", isTimeout);
        // time is a long and is sent as given; this method applies no unit or range check.
        properties.put("cs_app_ad_time", time);
        trackEvent("CSAppSceneAdResult", properties);
    }

    public static void trackRingSetResult(String page, String title, boolean makeResult) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_app_page_title", page);
        properties.put("cs_app_ring_name", title);
        properties.put("cs_app_is_make_result", makeResult);
        trackEvent("CSAppSetRingStatus", properties);
    }

    public static void trackRingExposure(String page, String title) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_app_page_title", page);
        properties.put("cs_app_ring_name", title);
        trackEvent("CSAppRingExposure", properties);
    }


    /**
     * Records one permission prompt outcome: the page, the permission name, whether it was granted
     * and whether further prompts were refused.
     */
    public static void trackStartPermission(String page, String title, boolean grantedd, boolean dontAskAgain) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_permission_page", page);
        properties.put("cs_permission_name", title);
        properties.put("cs_is_granted", grantedd);
        properties.put("cs_dont_ask_again", dontAskAgain);
        trackEvent("CSAppStartPermission", properties);
    }

    public static void trackRingPlay(String page, String title) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_app_page_title", page);
        properties.put("cs_app_ring_name", title);
        trackEvent("CSAppRingPlay", properties);
    }

    public static void trackWallpaperResult(ThemeData theme, boolean first, String source,
                                               int position, boolean success, int wallpaperSource) {
        Map<String, Object> properties = new HashMap<String, Object>();
        // These defaults are used when theme is null, giving template type 2, category 0, and ""
        // for the name and id.
        boolean video = false;
        int type = 0;
        String name = "";
        String id = "";

        if (theme != null) {
            video = theme.isVideoType();
            type = theme.getTemplateType();
            name = theme.getTitle();
            id = theme.getId();
        }

        properties.put("cs_app_wallpaper_is_first_make", first);
        properties.put("cs_app_wallpaper_is_success", success);
        properties.put("cs_app_template_type", (video ? 1 : 2));
        properties.put("cs_app_category_name", type);  // 分类
        properties.put("cs_app_template_name", name);  // 名称
        properties.put("cs_app_template_id", id);  // ID
        properties.put("cs_app_template_index", position);  // 位置
        properties.put("cs_app_template_source", source);  // 来源
        // Reads the live wallpaper state from the application at the moment the event is built.
        properties.put("cs_app_wallpaper_status", CallShowApplication.getCallShowApplication().isRunningWallpaper());  // 壁纸当前是否在运行
        properties.put("cs_app_wallpaper_source", wallpaperSource);  // 壁纸设置来源
        trackEvent("CSAppwallpaperSetResult", properties);
    }

    public static void trackSignRequest() {
        // Null properties make track send the bare event.
        track("CSAppSignRequest", null);
    }

    /**
     * nextDay is passed through as nextSignSeconds exactly as the caller gives it.
     */
    public static void trackSignState(boolean can, boolean isnull, int lefLimit, long nextDay) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("canSign", can);
        properties.put("isNull", isnull);
        properties.put("leftTimes", lefLimit);
        properties.put("nextSignSeconds", nextDay);
        trackEvent("CSAppSignState", properties);
    }

    public static void trackWidget(boolean auto_show, boolean auto_show_always, int wallppaper_clock) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("add_status", auto_show);
        properties.put("add_status_ever", auto_show_always);
        properties.put("widget_number", wallppaper_clock);
        trackEvent("CSAppWidget", properties);
    }

    /**
     * Same fields as trackWidget plus widget_type. The map is sent twice, and trackEvent builds a
     * new JSONObject from it for each send.
     */
    public static void trackWidgetWithType(boolean auto_show, boolean auto_show_always, int wallppaper_clock, int widgetType) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("add_status", auto_show);
        properties.put("add_status_ever", auto_show_always);
        properties.put("widget_number", wallppaper_clock);
        properties.put("widget_type", widgetType);
        trackEvent("CSAppWidget", properties);
        trackEvent("AppLoadAd", properties);
    }

    public static void trackWidgetShowStatus(String page, boolean flag) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("dialog_page", page);
            properties.put("show_status", flag);
            track("CSAppWidgetShowStatus", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackWidgetShowStatusWithType(String page, boolean flag, int widgetType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("dialog_page", page);
            properties.put("show_status", flag);
            properties.put("widget_type", widgetType);
            track("CSAppWidgetShowStatus", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackLockScreen(String event) {
        // Events with a null or empty name are dropped before any map is built.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        try {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("lock_screen_event", event);
            trackEvent("lock_screen", properties);
        } catch (Exception e) {

        }
    }

    public static void trackLockScreenDuration(String event, long time) {
        // Unlike trackLockScreen, there is no empty check here. Any exception is swallowed, so a
        // failure leaves no trace.
        try {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("lock_screen_event", event);
            properties.put("lock_screen_duration", time);
            trackEvent("lock_screen", properties);
        } catch (Exception e) {

        }
    }

    public static void trackPushSwitch(boolean isOpen_status) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("app_push_is_open", isOpen_status);
        trackEvent("CSAppPushSwitch", properties);
    }

    /**
     * The callback fills the map first.
     */
    public static void trackSetResult(Callback2<Map<String, Object>> callback) {
        Map<String, Object> properties = new HashMap<String, Object>();
        ThreadUtil.runSafely(() -> callback.accept(properties));
        // These two keys are put after the callback call, so they replace any entries with the
        // same keys that the callback has added by then. cs_personality_entrance is true only when
        // MainActivity.fromPage equals "SaveCustomSuccessDialog".
        properties.put("cs_missedcall_entrance", CallNotifyUtil.getMissedCallEntrance());
        properties.put("cs_personality_entrance", "SaveCustomSuccessDialog".equals(MainActivity.fromPage));
        trackEvent("CSAppOpusMake", properties);
    }

    /**
     * Generic form of the callback methods: the event name is chosen by the caller, and every
     * field comes from the callback.
     */
    public static void trackAsync(String event, Callback2<Map<String, Object>> callback) {
        Map<String, Object> properties = new HashMap<String, Object>();
        ThreadUtil.runSafely(() -> callback.accept(properties));
        trackEvent(event, properties);
    }

    public static void trackJPushInitialized(boolean type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("jpush_request_channel", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("JPushInitializedOtherSdk", properties);
    }

    public static void trackJPushPageShown(String title) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_page_title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("JPushPageShown", properties);
    }

    public static void trackPushTouchup(String msgId, String title, String description, String infoStyle, int channel) {
        // 1 means the application is in the foreground and 2 means it is not, read when the event
        // is built.
        int runState = CallShowApplication.getCallShowApplication().isForeground() ? 1 : 2;

        Map<String, Object> properties = new HashMap<String, Object>();

        properties.put("app_push_id", msgId);
        properties.put("app_push_title", title);
        properties.put("app_push_content", description);
        properties.put("app_label", infoStyle);
        properties.put("app_push_source", channel);
        properties.put("app_push_state", runState);

        trackEvent("CSAppPushTouchup", properties);
    }

    public static void trackPushClick(String msgId, String title, String description, String infoStyle, int channel) {
        int runState = CallShowApplication.getCallShowApplication().isForeground() ? 1 : 2;

        // Null or empty push fields are replaced with "" here, which trackPushTouchup does not do.
        msgId = TextUtils.isEmpty(msgId) ? "" : msgId;
        title = TextUtils.isEmpty(title) ? "" : title;
        description = TextUtils.isEmpty(description) ? "" : description;
        infoStyle = TextUtils.isEmpty(infoStyle) ? "" : infoStyle;

        Map<String, Object> properties = new HashMap<String, Object>();

        properties.put("app_push_id", msgId);
        properties.put("app_push_title", title);
        properties.put("app_push_content", description);
        properties.put("app_label", infoStyle);
        properties.put("app_push_source", channel);
        properties.put("app_push_state", runState);

        trackEvent("CSAppPushClick", properties);
    }

    public static void trackNotePush(String title, String content) {
        // Builds the map but does not pass it to trackEvent or track.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_note_push_title", title);
        properties.put("cs_app_note_content", content);
        properties.put("cs_app_os", 1);
    }

    public static void trackNotificationClick() {
        // Sends an empty JSONObject, not null, so track takes the branch with properties instead
        // of the bare-event branch.
        track("NotificationClick", new JSONObject());
    }

    /**
     * Converts the map into a new JSONObject, so changes made to the map after this call do not
     * affect the event.
     */
    public static void trackEvent(String event, Map<String, Object> properties) {
        track(event, new JSONObject(properties));
    }

    /**
     * Shared sink for all event methods: a null or empty event name returns without sending.
     */
    public static void track(String event, JSONObject properties) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // Null properties choose the SDK's no-properties overload, which is how trackSignRequest
        // and trackSimpleEvent send bare events.
        if (properties == null) {
            SensorsDataAPI.sharedInstance().track(event);
        } else {
            SensorsDataAPI.sharedInstance().track(event, properties);
        }
    }

    /**
     * Same as calling track directly.
     */
    public static void trackJsonEvent(String event, JSONObject json) {
        track(event, json);
    }

    /**
     * Sends the event with no properties by passing null to track.
     */
    public static void trackSimpleEvent(String event) {
        track(event, null);
    }

    /**
     * An action inside a feature module, with its numbered step.
     */
    public static void trackModuleEvent(String module, String action, int step) {
        // step is sent as an integer exactly as given; this method does not check its order or
        // range.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_app_module", module);
        properties.put("cs_app_module_action", action);
        properties.put("cs_app_module_step", step);
        trackEvent("CSAppModuleEvent", properties);
    }

    /**
     * A template opened in full screen, with the same fields as trackThemeLike.
     */
    public static void trackThemeOpen(ThemeData templateData, int index, String source) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("cs_app_template_type", templateData.isVideoType() ? 1 : 2);
        properties.put("cs_app_category_name", templateData.getTemplateTypeName());
        properties.put("cs_app_template_name", templateData.getTitle());
        properties.put("cs_app_template_id", templateData.getId());
        properties.put("cs_app_template_index", index);
        properties.put("cs_app_template_source", source);
        trackEvent("CSAppTemplateOpen", properties);
    }
}
