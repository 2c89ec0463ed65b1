package unnamed;

import android.content.Context;

import com.obraren.callshow.util.RequestUtil;

/**
 * Base of the ad SDK's service clients: a service's urls sit under its name on the app's server.
 */
public abstract class BaseApiService {

    public final Context context;

    public BaseApiService(Context context) {
        this.context = context;
    }

    public abstract String getFunName();

    public String getUrl(String path) {
        // Base url, "/", the service name, then path. Path "/list" under name "svc" gives
        // base/svc/list, so path should begin with "/".
        return RequestUtil.getBaseUrl() + "/" + getFunName() + path;
    }

    public NetRequest.Builder requestBuilder() {
        return NetRequest.newBuilder(context);
    }
}
