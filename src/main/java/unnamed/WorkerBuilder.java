/*
 * Holds, in public fields, the values an AdGroup is built from, so a caller fills it in and the
 * builder is then read field by field. Each setter only assigns its field and returns nothing, so
 * calls cannot be chained. positionConfig and priority have no setter and are assigned directly.
 * An unset field keeps its Java default: null for the references and 0 for adPositionType and
 * priority.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * Collects what an {@link AdGroup} is built from.
 */
public class WorkerBuilder {

    public AdWorker adWorker;
    public String positionId;
    public IAdListener listener;
    public Context context;
    public AdWorkerParams params;
    public String stgId;
    public int adPositionType;
    public String sessionId;
    public PositionConfigBean positionConfig;
    public int priority;

    public void setAdWorker(AdWorker adWorker) {
        this.adWorker = adWorker;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setListener(IAdListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(AdWorkerParams params) {
        this.params = params;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
