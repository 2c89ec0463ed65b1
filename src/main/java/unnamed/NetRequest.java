/*
 * Builds and queues a signed Volley JSON request. A Builder, usually obtained from newBuilder with
 * a queue already set, collects URL, body, listeners, method, timeout and retry policy; build
 * fills in a missing body and rejects a missing URL, and the constructor copies every builder
 * field. send and sendQuietly then create a header JSON with a timestamp and signature, wrap
 * either the array or the object body, attach callbacks that log and forward to the caller's
 * listeners, and add the request to the queue. The two differ only in the signing call and in how
 * much they log.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest {

    public static final String TAG = "NetRequest";
    public Context context;
    /**
     * Object body; build never leaves it null. When requestArray is non-empty, the array is sent
     * in its place.
     */
    public JSONObject requestData;
    public JSONArray requestArray;
    @NonNull
    public String url;
    /**
     * Both listeners can still be null despite the annotation; the callbacks in send and
     * sendQuietly test them before calling.
     */
    @NonNull
    public Response.Listener<JSONObject> successListener;
    @NonNull
    public Response.ErrorListener errorListener;
    /**
     * When null, send and sendQuietly fall back to a policy with a 30000 ms initial timeout, 1
     * retry and a backoff multiplier of 1.0.
     */
    public DefaultRetryPolicy retryPolicy;
    public RequestQueue requestQueue;
    /**
     * Volley Request.Method constant; the Builder defaults it to POST.
     */
    public int method;
    /**
     * Passed to HeaderJsonRequest as is; the Builder default is 0.
     */
    public int timeoutMs;

    /**
     * Pre-fills the builder with the queue RequestQueueProvider returns for this context. A
     * builder made with the plain constructor has a null queue, so send would fail at
     * requestQueue.add unless the queue comes from here or from create.
     */
    public static Builder newBuilder(Context context) {
        return Builder.create(context, RequestQueueProvider.getQueue(context));
    }

    /**
     * The timestamp is added before signing, so the header passed to sign already holds it, and
     * the header is turned into a string only after the signature is added.
     */
    public void send() {
        try {
            JSONObject newRequestData = RequestParamsBuilder.buildHeader(context);
            newRequestData.put("timestamp", System.currentTimeMillis());
                newRequestData.put("signature", EncodeUtils.sign(newRequestData));
            final String headerStr = newRequestData.toString();
            JSONObject result;
            // A non-empty array takes priority; a null or empty array falls back to the object
            // body, e.g. an array of length 0 together with data {a:1} sends the wrapped data.
            if (requestArray != null && requestArray.length() > 0) {
                result = RequestParamsBuilder.wrapArray(requestArray);
            } else {
                result = RequestParamsBuilder.wrapData(requestData);
            }
            // Both callbacks log method, URL, body and header before forwarding to the caller's
            // listener, which is skipped when null.
            Request<JSONObject> request = new HeaderJsonRequest(method, url, result, headerStr,
                    response -> {
                        LogUtils.logv(TAG, "============================");
                        LogUtils.logv(TAG, "拿到结果");
                        LogUtils.logv(TAG, "Method:" + method);
                        LogUtils.logv(TAG, "RequestUrl:" + url);
                        LogUtils.logv(TAG, "RequestData:" + (requestData != null ? requestData.toString() : ""));
                        LogUtils.logv(TAG, "hearerStr:" + headerStr);
                        LogUtils.logv(TAG, "Response:" + (response != null ? response.toString() : ""));
                        LogUtils.logv(TAG, "============================");
                        if (successListener != null) {
                            successListener.onResponse(response);
                        }
                    },
                    error -> {
                        LogUtils.logv(TAG, "============================");
                        LogUtils.logv(TAG, "拿到结果");
                        LogUtils.logv(TAG, "Method:" + method);
                        LogUtils.logv(TAG, "RequestUrl:" + url);
                        LogUtils.logv(TAG, "RequestData:" + (requestData != null ? requestData.toString() : ""));
                        LogUtils.logv(TAG, "hearerStr:" + headerStr);
                        LogUtils.logv(TAG, "Response:" + (error != null ? error.getMessage() : ""));
                        LogUtils.logv(TAG, "============================");
                        if (errorListener != null) {
                            errorListener.onErrorResponse(error);
                        }
                    }, timeoutMs);
            if (retryPolicy != null) {
                request.setRetryPolicy(this.retryPolicy);
            } else {
                // Without an explicit policy, every request gets DefaultRetryPolicy(30000, 1,
                // 1.0f).
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            }

            // Request details are logged just before queuing; the array is logged whenever it is
            // non-null, even if it was empty and the object body was sent instead.
            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "\u53d1\u8d77\u8bf7\u6c42");
            LogUtils.logv(TAG, "Method:" + method);
            LogUtils.logv(TAG, "RequestUrl:" + url);
            if (requestArray != null) {
                LogUtils.logv(TAG, "RequestArray:" + requestArray.toString());
            } else {
                LogUtils.logv(TAG, "RequestData:" + (requestData != null ? requestData.toString() : ""));
            }

            LogUtils.logv(TAG, "hearerStr:" + headerStr);
            LogUtils.logv(TAG, "============================");

            // Adding to the queue is what dispatches the request; the callbacks above run later,
            // when Volley delivers the response or error.
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as send, but signs with signForQuietRequest and logs less: the callbacks log only
     * the result and a divider, and the pre-send log has no opening message line and no closing
     * divider.
     */
    public void sendQuietly() {
        try {
            JSONObject newRequestData = RequestParamsBuilder.buildHeader(context);
            newRequestData.put("timestamp", System.currentTimeMillis());
                newRequestData.put("signature", EncodeUtils.signForQuietRequest(newRequestData));
            final String headerStr = newRequestData.toString();
            JSONObject result;
            if (requestArray != null && requestArray.length() > 0) {
                result = RequestParamsBuilder.wrapArray(requestArray);
            } else {
                result = RequestParamsBuilder.wrapData(requestData);
            }
            Request<JSONObject> request = new HeaderJsonRequest(method, url, result, headerStr,
                    response -> {
                        LogUtils.logv(TAG, "Response:" + (response != null ? response.toString() : ""));
                        LogUtils.logv(TAG, "============================");
                        if (successListener != null) {
                            successListener.onResponse(response);
                        }
                    },
                    error -> {
                        LogUtils.logv(TAG, "Response:" + (error != null ? error.getMessage() : ""));
                        LogUtils.logv(TAG, "============================");
                        if (errorListener != null) {
                            errorListener.onErrorResponse(error);
                        }
                    }, timeoutMs);
            if (retryPolicy != null) {
                request.setRetryPolicy(this.retryPolicy);
            } else {
                // Same fallback as send: 30000 ms initial timeout, 1 retry, backoff multiplier
                // 1.0.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            }

            LogUtils.logv(TAG, "============================");
            LogUtils.logv(TAG, "Method:" + method);
            LogUtils.logv(TAG, "RequestUrl:" + url);
            if (requestArray != null) {
                LogUtils.logv(TAG, "RequestArray:" + requestArray.toString());
            } else {
                LogUtils.logv(TAG, "RequestData:" + (requestData != null ? requestData.toString() : ""));
            }

            LogUtils.logv(TAG, "hearerStr:" + headerStr);

            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each builder field through the static getters; objects are shared by reference, so
     * later changes to the passed JSONObject or JSONArray show up in the request.
     */
    public NetRequest(Builder builder) {
        this.requestData = Builder.getRequestData(builder);
        this.requestArray = Builder.getRequestArray(builder);
        this.url = Builder.getUrl(builder);
        this.successListener = Builder.getSuccessListener(builder);
        this.errorListener = Builder.getErrorListener(builder);
        this.context = Builder.getContext(builder);
        this.retryPolicy = Builder.getRetryPolicy(builder);
        this.requestQueue = Builder.getRequestQueue(builder);
        this.method = Builder.getMethod(builder);
        this.timeoutMs = Builder.getTimeoutMs(builder);
    }

    /**
     * Mutable collector for NetRequest settings whose setters return this for chaining. Defaults
     * are POST, a timeout of 0 and no retry policy, queue or listeners.
     */
    public static class Builder {
        public Context context;
        public JSONObject requestData;
        public JSONArray requestArray;
        public String url;
        public Response.Listener<JSONObject> successListener;
        public Response.ErrorListener errorListener;
        public DefaultRetryPolicy retryPolicy;
        public RequestQueue requestQueue;
        public int method = Request.Method.POST;
        public int timeoutMs = 0;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Static getters that read the builder's fields for the NetRequest constructor.
         */
        public static JSONObject getRequestData(NetRequest.Builder builder) {
            return builder.requestData;
        }

        public static JSONArray getRequestArray(Builder builder) {
            return builder.requestArray;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static Response.Listener<JSONObject> getSuccessListener(Builder builder) {
            return builder.successListener;
        }

        public static Response.ErrorListener getErrorListener(Builder builder) {
            return builder.errorListener;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static DefaultRetryPolicy getRetryPolicy(Builder builder) {
            return builder.retryPolicy;
        }

        public static RequestQueue getRequestQueue(Builder builder) {
            return builder.requestQueue;
        }

        public static int getMethod(Builder builder) {
            return builder.method;
        }

        public static int getTimeoutMs(Builder builder) {
            return builder.timeoutMs;
        }

        /**
         * Factory used by newBuilder: same as the constructor but also sets the queue.
         */
        public static Builder create(Context context, RequestQueue requestQueue) {
            NetRequest.Builder mMethod = new NetRequest.Builder(context);
            mMethod.requestQueue = requestQueue;
            return mMethod;
        }

        public Builder setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRequestData(JSONObject requestData) {
            this.requestData = requestData;
            return this;
        }


        /**
         * A non-empty array set here is sent instead of requestData.
         */
        public Builder setRequestArray(JSONArray requestArray) {
            this.requestArray = requestArray;
            return this;
        }

        public Builder setSuccessListener(Response.Listener<JSONObject> successListener) {
            this.successListener = successListener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setRetryPolicy(DefaultRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        /**
         * The only validation: a null body becomes an empty JSONObject stored back on this
         * builder, so every request carries an object body, while a null URL throws
         * IllegalArgumentException. Listeners, queue and context are not checked.
         */
        public NetRequest build() {

            if (this.requestData == null) {
                this.requestData = new JSONObject();
            }

            if (this.url == null) {
                throw new IllegalArgumentException("Net request argument is null");
            }

            return new NetRequest(this);
        }
    }
}
