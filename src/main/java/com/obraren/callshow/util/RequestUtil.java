/*
 * Builds and sends this app's HTTP calls through one shared OkHttp client, and uploads images
 * through a cloud UploadManager. Both are created in the static initializer. Calls to app paths go
 * through execute and buildRequest: each merges caller parameters with a device header map, a
 * timestamp and a signature, then sends them as a GET query or a POST JSON body. Responses are
 * parsed with Gson and delivered on the main thread through MainThreadHandler, and failures arrive
 * as an empty Optional. The callback-based file helpers either copy a local URI or download over
 * the network, then hand back the written File or null.
 */
package com.obraren.callshow.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.SignInRequsetHeader;
import com.obraren.callshow.bean.SignInRespone;
import com.obraren.callshow.bean.UploadImageData;
import com.obraren.sceneadsdk.encode.AESUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApkFileUtils;
import unnamed.ChannelUtil;
import unnamed.Callback2;
import unnamed.DeviceUtil;
import unnamed.EnvUtil;
import unnamed.FileReadUtils;
import unnamed.MainThreadHandler;
import unnamed.Optional;
import unnamed.PathUtil;
import unnamed.ThreadUtil;
import unnamed.BannerConfigStore;
import unnamed.LocalUriUtil;

public class RequestUtil {

    /**
     * Shared by every request and download here; initHttpClient replaces it, so calls already
     * started keep the old client.
     */
    public static OkHttpClient httpClient;
    /**
     * Used only by uploadImage; set by initUploadManager, which reads the server setting once, so
     * changing that property later does not move uploads.
     */
    public static UploadManager uploadManager;

    /**
     * Holds the pending local-copy subscription of downloadFile; each local-URI call clears it
     * first, which disposes any copy still waiting its 100 ms delay.
     */
    public static final CompositeDisposable disposables = new CompositeDisposable();

    static {
        // The client is built first; initUploadManager does not depend on it, but both must exist
        // before any public method is called.
        initHttpClient();
        initUploadManager();
    }

    /**
     * Takes a raw Callback2 so that callers with any Optional type can share it; it forwards to
     * postFailure.
     */
    public static void notifyFailure(Callback2 callback) {
        postFailure(callback);
    }


    /**
     * defer builds a fresh source per subscription, so each subscriber waits its own 100 ms before
     * getting a single empty string off the main thread.
     */
    public static Observable<String> delayedEmptyString() {
        return Observable.defer(() -> Observable.just("").subscribeOn(Schedulers.io()).delay(100, TimeUnit.MILLISECONDS));
    }

    /**
     * Builds a new map on each call; it is sent as the phead object in buildRequest and as JSON by
     * buildCommonJson.
     */
    public static Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pversion", "1");
        // The phone id is blanked while the store-check hide flag is set, though signatureD below
        // still encrypts the real phone id.
        params.put("phoneid", CallShowApplication.getCallShowApplication().isStoreCheckHide()?"":DeviceUtil.getPhoneId(Utils.getApp()));
        params.put("cversion", DeviceUtil.getVersionCode(Utils.getApp()));
        params.put("cversionname", DeviceUtil.getVersionName(Utils.getApp()));
        params.put("channel", ChannelUtil.getChannel());
        params.put("lang", DeviceUtil.getLanguage());
        params.put("dpi", DeviceUtil.getDpi(Utils.getApp()));
        params.put("sys", DeviceUtil.getSystemVersion());
        params.put("phone", DeviceUtil.getPhoneModel());
        params.put("gt_cid", CallShowApplication.getCallShowApplication().getGtId());
        params.put("gt_type", CallShowApplication.getCallShowApplication().getGtType());
        params.put("shareInfo", CallShowApplication.getCallShowApplication().getShareInfo());
        params.put("platform", "android");
        params.put("ab_user_type", CallShowApplication.getCallShowApplication().isUserTypeA() ? "A" : "B");
        params.put("eight_user_type", CallShowApplication.getCallShowApplication().getEightUserType());
        params.put("brand", DeviceUtil.getBrand());
        params.put("prdid", "YOUR_PRODUCT_ID");
        // Null or empty ids are normalised to an empty string, so the key is always present.
        params.put("oaid", TextUtils.isEmpty(CallShowApplication.getCallShowApplication().getOaId())?"":CallShowApplication.getCallShowApplication().getOaId());
        String imei = TextUtils.isEmpty(CallShowApplication.getCallShowApplication().getImei())?"":CallShowApplication.getCallShowApplication().getImei();
        params.put("imei", imei);
        // If the first encrypt throws, neither signature key is added; if only the second throws,
        // signatureI is kept and signatureD is missing.
        try{
            String signatureI = "";
            if(!TextUtils.isEmpty(imei)){
                signatureI = AESUtils.encrypt(imei);
            }
            params.put("signatureI", signatureI);
            params.put("signatureD", AESUtils.encrypt(DeviceUtil.getPhoneId(Utils.getApp())));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Takes the IP cached by an earlier refresh, so it can be null on the first call; the
        // refresh that follows fills it in for later calls.
        params.put("cip", ipAddress);
        refreshIpAddress();
        return params;
    }

    public static JSONObject buildCommonJson() {
        Map<String, Object> params = buildCommonParams();
        return new JSONObject(params);
    }

    /**
     * The proceedRequest interceptor runs before the logging interceptor, and logging is built but
     * turned off. Only the connect timeout is set; read and write keep OkHttp's defaults.
     */
    public static void initHttpClient() {
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(RequestUtil::proceedRequest)
                .addInterceptor(new LoggingInterceptor.Builder()
                        .tag("CallShow_HttpLog")
                        .loggable(false)
                        .level(Level.BASIC)
                        .logPriority(Log.INFO)
                        .build())
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static void initUploadManager() {
        // With the server setting, uploads go to that host instead of the cloud's.
        HttpUrl server = getServerSetting() == null ? null : HttpUrl.get(getServerSetting());
        uploadManager = server == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{server.host() + ":" + server.port()})).useHttps(false).build());
    }

    /**
     * Starts at 0, so the first refresh always fetches.
     */
    public static long lastIpFetchTime;

    /**
     * Throttles the async IP lookup to once per five minutes. For example, 6 minutes since the
     * last fetch starts a lookup and 3 minutes does not. Math.abs also triggers a lookup when the
     * clock has moved back more than five minutes. The timestamp is stored when the lookup starts,
     * not when it finishes.
     */
    public static void refreshIpAddress() {
        long current = System.currentTimeMillis();
        long elapse = current - lastIpFetchTime;
        if (Math.abs(elapse) > TimeUnit.MINUTES.toMillis(5)) {
            NetworkUtils.getIPAddressAsync(true, ipAddress -> RequestUtil.ipAddress = ipAddress);
            lastIpFetchTime = current;
        }
    }

    /** The server that this machine runs in place of the app's hosts, e.g. http://127.0.0.1:8080; null when unset. */
    public static String getServerSetting() {
        return System.getProperty("callshow.server");
    }

    /**
     * The server setting takes precedence over the test/production switch, the same order that
     * getBaseUrl uses.
     */
    public static String getRewardsHost() {
        if (getServerSetting() != null) return getServerSetting();
        return EnvUtil.isTestEnv() ? "http://test.rewards.example" : "https://rewards.example";
    }

    public static String getBaseUrl() {
        if (getServerSetting() != null) {
            return getServerSetting();
        } else if (EnvUtil.isTestEnv()) {

            //测试服务
            return "http://test.app.example";
        } else {
            //正式服务
            return "https://www.app.example";
        }
    }

    /**
     * Written from the NetworkUtils async callback and read by buildCommonParams; it stays null
     * until the first lookup returns.
     */
    public static String ipAddress;

    /**
     * Returns the cached value right away, so right after an empty-triggered refresh it still
     * returns null or empty.
     */
    public static String getIpAddress() {
        if(TextUtils.isEmpty(ipAddress)){
            refreshIpAddress();
        }
        return ipAddress;
    }

    public static String getClientIp() {
        return getIpAddress();
    }

    public static JSONObject getPhead() {
        return buildCommonJson();
    }

    /** Fills the request parameters; usable wherever a parameter callback is taken. */
    public interface Filler extends Callback2<Map<String, Object>> {
        void fill(Map<String, Object> params);

        @Override
        default void accept(Map<String, Object> params) {
            fill(params);
        }
    }

    /**
     * Same as postRequest and requestPost: it always sends a POST.
     */
    public static <T extends BaseModel> void request(String path, @Nullable Class<T> clazz,
                                                     @Nullable Callback2<Map<String, Object>> paramsCallback,
                                                     @Nullable Callback2<Optional<T>> resultCallback) {
        requestPost(path, clazz, paramsCallback, resultCallback);
    }

    public static <T extends BaseModel> void postRequest(String path, @Nullable Class<T> clazz,
                                                         @Nullable Callback2<Map<String, Object>> paramsCallback,
                                                         @Nullable Callback2<Optional<T>> resultCallback) {
        requestPost(path, clazz, paramsCallback, resultCallback);
    }

    /**
     * Delegates to requestSignIn, so it can also return without ever calling the callback.
     */
    public static void requestSignInInfo(@Nullable Callback2<Optional<SignInRespone>> callback) {
        requestSignIn(callback);
    }

    /**
     * Despite its name, this starts a download through downloadFile and registers nothing.
     */
    public static void setRequestListener(String url, String target, Callback2<File> callback) {
        downloadFile(url, target, callback);
    }

    public static void downloadToTempFile(String url, String target, Callback2<File> callback) {
        downloadFile(url, target, callback);
    }

    /**
     * A null callback yields an empty map. Otherwise the callback fills a fresh HashMap inside
     * ThreadUtil.runSafely, synchronously on the caller's thread.
     */
    public static Map<String, Object> collectParams(@Nullable Callback2<Map<String, Object>> callback) {
        Map<String, Object> params = new HashMap<>();
        if (callback == null) return params;
        ThreadUtil.runSafely(() -> callback.accept(params));
        return params;
    }

    public static String getFullUrl(String path) {
        return getBaseUrl() + path;
    }

    /**
     * Chooses in buildRequest whether parameters go into the query string or into a JSON POST
     * body.
     */
    public enum Method {
        GET,
        POST
    }

    public interface UploadCallback {
        /**
         * Receives the uploaded file's URL, or null for any failure in the token request or the
         * upload itself.
         */
        void onResult(String fullUrl);
    }

    /**
     * 获取福利指引
     */
    public static <T extends BaseModel> void fetchWelfareGuide(@Nullable Callback2<Optional<JSONObject>> callback) {
        // Goes to the rewards host, not the base URL, and sends a GET without the signed common
        // parameters; the only credential is the JSON Authorization header.
        String url = getRewardsHost() + "/scenead_core_service/api/welfareCenter/indexGuide";
        String phead = new Gson().toJson(new SignInRequsetHeader().pheadMap());
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", phead)
                .get().build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null callback drops the response before the body is read.
                if (callback == null) return;
                ResponseBody responseBody = response.body();
                String result = responseBody == null ? "" : responseBody.string();
                if (TextUtils.isEmpty(result)) {
                    notifyFailure(callback);
                    return;
                }
                // Parsing runs inside the posted task, so this catch covers only the posting. A
                // body that is not valid JSON is just printed, and the callback is not called.
                try {
                    MainThreadHandler.post(() -> {
                        ThreadUtil.runSafely(() -> {
                            try {
                                callback.accept(Optional.ofNullable(new JSONObject(result)));
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        });
                    });
                } catch (Exception e) {
                    notifyFailure(callback);
                }
            }
        });
    }

    //统一拦截
    public static Response proceedRequest(Interceptor.Chain r) throws IOException {
        // Rebuilds the request unchanged before passing it on; this is the single place where
        // every call made by httpClient passes through.
        Request request = r.request()
                .newBuilder().build();
        Response response = r.proceed(request);
        return response;
    }

    public static <T extends BaseModel> void requestPost(String path,
                                                         @Nullable Class<T> clazz,
                                                         @Nullable Callback2<Map<String, Object>> paramsCallback,
                                                         @Nullable Callback2<Optional<T>> resultCallback) {
        execute(path, Method.POST, clazz, paramsCallback, resultCallback);
    }


    /**
     * Always delivers Optional.empty on the main thread and ignores a null callback. Every failure
     * path in execute, requestSignIn and fetchWelfareGuide ends here.
     */
    public static <T> void postFailure(@Nullable Callback2<Optional<T>> callback) {
        if (callback == null) return;
        MainThreadHandler.post(() -> callback.accept(Optional.empty()));
    }

    public static void requestSignIn(@Nullable Callback2<Optional<SignInRespone>> callback){
        // With no banner entries for key "12" the method returns before any request, and the
        // callback is never called.
        List<BannerData.BannerInfo> bannerInfoList = BannerConfigStore.getInstance().getBannerList("12");
        if(bannerInfoList==null || bannerInfoList.isEmpty()){
            return;
        }
        String url = getRewardsHost() + "/scenead_core_service/thirdParty/signIn";
        String phead = new Gson().toJson(new SignInRequsetHeader().pheadMap());
        // The URL is a fixed host and path, so the parse here does not return null.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        httpBuilder.addQueryParameter("prdId", "YOUR_PRODUCT_ID");
        httpBuilder.addQueryParameter("deviceId", DeviceUtil.getPhoneId(Utils.getApp()));
        Request request = new Request.Builder()
                .url(httpBuilder.build())
                .addHeader("Authorization", phead)
                .get().build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, IOException e) {
                notifyFailure(callback);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                // With a null callback the response body is never read.
                if (callback == null) return;
                try {
                    ResponseBody responseBody = response.body();
                    final String result = responseBody == null ? "" : responseBody.string();

                    if (TextUtils.isEmpty(result)) {
                        notifyFailure(callback);
                        return;
                    }
                    // Gson parsing happens on the OkHttp thread, so a parse exception reaches the
                    // catch below and reports an empty result.
                    final SignInRespone jsonRespone = new Gson().fromJson(result, SignInRespone.class);
                    MainThreadHandler.post(() -> {
                        ThreadUtil.runSafely(() -> {
                            callback.accept(Optional.ofNullable(jsonRespone));
                        });
                    });
                } catch (Exception e) {
                    notifyFailure(callback);
                }
            }
        });
    }

    /**
     * Differs from requestPost only in the Method passed to execute; the parameters end up in the
     * query string.
     */
    public static <T extends BaseModel> void requestGet(String path, @Nullable Class<T> clazz,
                                                        @Nullable Callback2<Map<String, Object>> paramsCallback,
                                                        @Nullable Callback2<Optional<T>> resultCallback) {
        execute(path, Method.GET, clazz, paramsCallback, resultCallback);
    }


    @SuppressLint("checkResult")
    public static void downloadFile(String url, String target, Callback2<File> callback) {
        //如果是本地文件的URL，直接复制到目标文件
        String localUrl = LocalUriUtil.getLocalUri(url);

        // A local URI is copied on the delayed Rx thread and no HTTP call is made. If the copy
        // fails the callback is not called at all, unlike the network branch, which passes null.
        if (!TextUtils.isEmpty(localUrl)) {
            disposables.clear();
            disposables.add(delayedEmptyString()
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(@NotNull String s) {
                            File file = new File(target);
                            if (file.exists()) {
                                file.delete();
                            }
                            if (FileUtils.copy(new File(URI.create(localUrl)), file)) {
                                callback.accept(file);
                            }
                        }

                        @Override
                        public void onError(@NotNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
            return;
        }

        Request.Builder r = new Request.Builder();
        r.url(url);
        httpClient.newCall(r.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network callbacks run on OkHttp's background thread, not the main thread, unlike
                // execute.
                callback.accept(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success, so other 2xx codes and redirects that reach
                // here yield null.
                if (response.code() == 200 && response.body() != null) {
                    File file = new File(target);
                    // An existing target is deleted first, so a failed write can leave no file
                    // behind.
                    if (file.exists()) {
                        file.delete();
                    }
                    boolean writeFileSucceed = ApkFileUtils.writeFile(file, response.body().byteStream());
                    if (writeFileSucceed) {
                        callback.accept(file);
                    } else {
                        callback.accept(null);
                    }
                } else {
                    callback.accept(null);
                }
            }
        });
    }

    public static <T extends BaseModel> void execute(String path, Method method,
                                                     @Nullable Class<T> clazz,
                                                     @Nullable Callback2<Map<String, Object>> paramsCallback,
                                                     @Nullable Callback2<Optional<T>> callback) {
        // The response is parsed into clazz with Gson and delivered on the main thread. A
        // transport failure delivers Optional.empty through notifyFailure, even when clazz is
        // null.
        String url = getFullUrl(path);
        Request request = buildRequest(url, method, paramsCallback).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // When either the callback or clazz is null, a successful response is ignored and
                // its body is not read.
                if (callback != null && clazz != null) {
                    ResponseBody responseBody = response.body();
                    final String result = responseBody == null ? "" : responseBody.string();
                    if (TextUtils.isEmpty(result)) {
                        notifyFailure(callback);
                        return;
                    }
                    try {
                        // The Gson parse runs inside the posted task, so the catch here covers
                        // only posting, and parse errors are left to runSafely.
                        MainThreadHandler.post(() -> {
                            ThreadUtil.runSafely(() -> {
                                callback.accept(Optional.ofNullable(new Gson().fromJson(result, clazz)));
                            });
                        });
                    } catch (Exception e) {
                        notifyFailure(callback);
                    }
                }
            }
        });
    }

    /**
     * Caller parameters are collected first, so phead, timestamp and sign overwrite any caller
     * values under the same keys. The sign digest covers the product id, the phone id, the same
     * timestamp that is sent, and the key constant, in that order.
     */
    public static Request.Builder buildRequest(String url, Method method,
                                               @Nullable Callback2<Map<String, Object>> paramsCallback) {
        Request.Builder request = new Request.Builder();
        long timestamp = System.currentTimeMillis();
        Map<String, Object> params = collectParams(paramsCallback);
        params.put("phead", buildCommonParams());
        params.put("timestamp",  String.valueOf(timestamp));
        params.put("sign", FileReadUtils.digest("prdId="+"YOUR_PRODUCT_ID"+"&phoneId="+DeviceUtil.getPhoneId(Utils.getApp())+"&timestamp="+timestamp+"&key="+"YOUR_SIGN_KEY"));
        if (method == Method.GET) {
            if (!params.isEmpty()) {
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl != null) {
                    HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
                    // Each value becomes text through String.valueOf, so the phead map goes into
                    // the query as its toString form rather than as JSON.
                    for (Map.Entry<String, Object> entity : params.entrySet()) {
                        httpBuilder.addQueryParameter(entity.getKey(), String.valueOf(entity.getValue()));
                    }
                    // If the URL does not parse, the parameters are dropped and the raw URL is
                    // used as given.
                    url = httpBuilder.build().url().toString();
                }
            }
            request.get();
        }

        if (method == Method.POST) {
            // POST sends all parameters, phead included, as one JSON object; a GET gets no body.
            request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new JSONObject(params).toString()));
        }
        request.url(url);
        return request;
    }

    /**
     * 多文件上传，最终以列表返回图片URL
     */
    public static <T extends List<String>> void uploadImages(List<String> imagePaths, Callback2<Optional<List<String>>> callback) {
        // An empty or null list is answered synchronously with Optional.empty.
        if (imagePaths == null || imagePaths.isEmpty()) {
            callback.accept(Optional.empty());
            return;
        }

        // The queue is used only as a counter: each upload result removes one entry, and the batch
        // callback fires when it becomes empty.
        final Queue<String> coderQueue = new ConcurrentLinkedQueue<>();
        final List<String> resultList = Collections.synchronizedList(new ArrayList<String>());
        for (String path : imagePaths) {
            coderQueue.offer(path);
            uploadImage(path, new UploadCallback() {
                @Override
                public void onResult(String fullUrl) {
                    // Failed uploads are skipped, so with three paths and one failure the callback
                    // gets two URLs, in completion order rather than input order.
                    if (!TextUtils.isEmpty(fullUrl)) {
                        resultList.add(fullUrl);
                    }
                    coderQueue.poll();
                    if (coderQueue.isEmpty()) {
                        callback.accept(Optional.ofNullable(resultList));
                    }
                }
            });
        }
    }

    /**
     * 单文件上传
     */
    public static void uploadImage(String imagePath, UploadCallback callback) {
        // First fetches an upload token and file name from the app server, then uploads the file
        // under that name with the cloud UploadManager.
        requestPost("/callshow-account/api/sys/qiniuToken", UploadImageData.class,
                null, new Callback2<Optional<UploadImageData>>() {
                    @Override
                    public void accept(Optional<UploadImageData> optionalData) {

                        // Proceeds only when the response is present and isFailure does not report
                        // failure; every other branch reports null.
                        if (!optionalData.mapToBoolean(BaseModel::isFailure).orElse(false) && !optionalData.isEmpty()) {
                            UploadImageData data = optionalData.orElse(null);
                            if (data != null) {
                                UploadImageData.UploadImageInfo imageInfo = data.getData();
                                if (imageInfo != null) {
                                    uploadManager.put(imagePath, imageInfo.getFileName(), imageInfo.getToken(), new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject res) {
                                            // The URL is the image host, a slash and the key the
                                            // upload returned; for host "H" and key "k" it is
                                            // "H/k".
                                            if (info.isOK()) {
                                                StringBuilder buf = new StringBuilder();
                                                buf.append(imageInfo.getImgHost()).append("/").append(key);
                                                callback.onResult(buf.toString());
                                            } else {
                                                callback.onResult(null);
                                            }
                                        }
                                    }, null);
                                } else {
                                    callback.onResult(null);
                                }

                            } else {
                                callback.onResult(null);
                            }
                            return;
                        }
                        callback.onResult(null);
                    }
                });
    }


    /**
     * 下载资源到临时文件
     */
    public static void downloadToTempFile(String url, Callback2<File> callback) {
        //如果是本地文件的URL，先复制到临时文件；失败时再走网络下载
        String localUrl = LocalUriUtil.getLocalUri(url);
        if (!TextUtils.isEmpty(localUrl)) {
            final File target = new File(PathUtil.getTempFilePath());
            if(target.exists()){
                target.delete();
            }
            if (FileUtils.copy(new File(URI.create(localUrl)), target)) {
                callback.accept(target);
                return;
            }
        }

        Request.Builder r = new Request.Builder();
        r.url(url);
        httpClient.newCall(r.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.accept(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200, or a missing body, yields null without touching the
                // temp file.
                if (response.code() != 200 || response.body() == null) {
                    callback.accept(null);
                    return;
                }
                // The temp path is taken only after a 200 response, so a failed request leaves any
                // existing file there alone.
                final File target = new File(PathUtil.getTempFilePath());
                if (target.exists()) {
                    target.delete();
                }
                boolean writeFileSucceed = ApkFileUtils.writeFile(target, response.body().byteStream());
                if (writeFileSucceed) {
                    callback.accept(target);
                } else {
                    callback.accept(null);
                }
            }
        });
    }


    /**
     * Unlike the other downloads, this accepts any 2xx status through isSuccessful, has no
     * local-URI shortcut, and tolerates a null callback.
     */
    public static void downloadToPath(String url, String path, Callback2<File> callback) {
        Request.Builder r = new Request.Builder();
        r.url(url);
        httpClient.newCall(r.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.accept(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.accept(null);
                    }
                    return;
                }
                final File target = new File(path);
                // The old file is deleted before writing, so a failed write leaves nothing at the
                // path.
                if (target.exists()) {
                    target.delete();
                }
                boolean writeFileSucceed = ApkFileUtils.writeFile(target, response.body().byteStream());
                if (writeFileSucceed) {
                    if (callback != null) {
                        callback.accept(target);
                    }
                } else {
                    if (callback != null) {
                        callback.accept(null);
                    }
                }
            }
        });
    }

}
