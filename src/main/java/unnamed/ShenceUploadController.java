/*
 * Sends data through a ShenceHttpClient from one shared instance. uploadChannel posts UploadEvent
 * 1 to the default EventBus, sends the channel as JSON, then posts 2 on a response or 3 on an
 * error. upload passes an event name and JSON straight to the client.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenceUploadController {
    public static final String TAG = "UploadShenceController";
    public static volatile ShenceUploadController instance;
    public Context context;
    public ShenceHttpClient httpClient;

    public ShenceUploadController(Context context) {
        this.context = context.getApplicationContext();
        // The HTTP client receives the context as passed, not the application context stored
        // above.
        httpClient = new ShenceHttpClient(context);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance. The first caller's
     * context is kept, as its application context; contexts from later calls are ignored.
     */
    public static ShenceUploadController getInstance(Context context) {
        if (instance == null) {
            synchronized (ShenceUploadController.class) {
                if (instance == null) {
                    instance = new ShenceUploadController(context);
                }
            }
        }
        return instance;
    }

    public void uploadChannel(String channel){
        // 上传
        EventBus.getDefault().post(new UploadEvent(1));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activity_channel" , channel);
            httpClient.postJson(jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // 上传成功
                    EventBus.getDefault().post(new UploadEvent(2));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // 上传失败
                    EventBus.getDefault().post(new UploadEvent(3));
                }
            });
        }catch (JSONException e){
            // If building the JSON fails, nothing is sent, and no event 2 or 3 follows the event 1
            // already posted.
            LogUtils.loge(TAG , e);
            e.printStackTrace();
        }

    }

    /**
     * 上传事件
     */
    public void upload(String eventName , JSONObject jsonObject){
        httpClient.postEvent(eventName, jsonObject);
    }
}
