// Stand-in for the ad SDK's install-reminder record: which ad's app is waiting to be installed.
package com.obraren.sceneadsdk.adcore.installReminder.data;

public class InstallAppData {

    public String packageName;
    public int adType;
    public String adSource;
    public String adResourceId;
    public String adPlacement;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdResourceId(String adResourceId) {
        this.adResourceId = adResourceId;
    }

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }
}
