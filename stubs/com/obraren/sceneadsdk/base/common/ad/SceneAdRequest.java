// Stand-in for the ad SDK's ad request: the ad position id asked for and the path it came from.
package com.obraren.sceneadsdk.base.common.ad;

public class SceneAdRequest {

    private final String adPositionId;
    private SceneAdPath adPath;

    public SceneAdRequest(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPath(SceneAdPath adPath) {
        this.adPath = adPath;
    }
}
