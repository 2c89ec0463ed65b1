/*
 * Contract for handing a finished network Request either its NetResponse, optionally together with
 * a Runnable, or its VAdError.
 */
package unnamed;

import com.bytedance.sdk.component.adnet.core.Request;
import com.bytedance.sdk.component.adnet.err.VAdError;

public interface ResponseDelivery {

    void deliverResponse(Request<?> request, NetResponse<?> response);

    void deliverResponseWithCallback(Request<?> request, NetResponse<?> response, Runnable runnable);

    void deliverError(Request<?> request, VAdError error);
}
