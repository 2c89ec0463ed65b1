// Stand-in for the ad SDK's ad position config: the position's ids and its ad sources by priority.
// The local cache pool is on; bidding, auto-fill and crowd settings stay off.
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.ArrayList;

public class PositionConfigBean {

    private final String cpAdPosId;
    private final String adPosName;
    private final ArrayList<PositionConfigItem> adConfig;

    public PositionConfigBean(String cpAdPosId, String adPosName, ArrayList<PositionConfigItem> adConfig) {
        this.cpAdPosId = cpAdPosId;
        this.adPosName = adPosName;
        this.adConfig = adConfig;
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public boolean isEmpty() {
        return adConfig == null || adConfig.isEmpty();
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public String getVAdPosId() {
        return null;
    }

    public int getAdPositionType() {
        return 0;
    }

    public String getStgId() {
        return null;
    }

    public String getCrowdId() {
        return null;
    }

    public String getModuleId() {
        return null;
    }

    public String getModuleName() {
        return null;
    }

    public int getIntervalTime() {
        return 0;
    }

    public boolean isCache() {
        return false;
    }

    public boolean isEnableCache() {
        return true;
    }

    public boolean isCacheEmptyAutoPush() {
        return false;
    }

    public boolean isCacheNotEmptyAutoBidding() {
        return false;
    }

    public static class PositionConfigItem {

        private final String adSource;
        private final String adPositionId;
        private final int priorityS;

        public PositionConfigItem(String adSource, String adPositionId, int priorityS) {
            this.adSource = adSource;
            this.adPositionId = adPositionId;
            this.priorityS = priorityS;
        }

        public String getAdSource() {
            return adSource;
        }

        public String getAdPositionId() {
            return adPositionId;
        }

        public int getPriorityS() {
            return priorityS;
        }

        @Override
        public String toString() {
            return adSource + ":" + adPositionId + "@" + priorityS;
        }
    }
}
