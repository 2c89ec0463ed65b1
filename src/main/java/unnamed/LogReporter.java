/*
 * Sends an error log to the sdkConfig sendLog endpoint: sendErrorLog puts the message text under
 * the errorLog key of a JSON body and sends it as a POST NetRequest with the caller's listeners.
 * getUrl and requestBuilder come from BaseApiService, and getFunName supplies this service's name.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class LogReporter extends BaseApiService {

    private static final String ERROR = "errorLog";

    public LogReporter(Context context) {
        super(context);
    }

    public void sendErrorLog(StringBuilder message, Response.Listener<JSONObject> response, Response.ErrorListener errorListener) {
        String url = getUrl("/api/sdkConfig/sendLog");
        try {
            JSONObject requestData = new JSONObject();
            requestData.put(ERROR, message.toString());
            NetRequest.Builder builder = requestBuilder()
                    .setUrl(url)
                    .setRequestData(requestData)
                    .setSuccessListener(response)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST);
            NetRequest request = builder.build();
            request.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFunName() {
        return "scenead_config_service";
    }
}
