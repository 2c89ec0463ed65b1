// Stand-in for the ad SDK's direct-ad ("zhike") plan: the video ad's material, reward, timing and
// download target, as the ad server would describe it.
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

public class AdPlanDto {

    public MaterialDto materialDto;
    public ResourceDto resourceDto;
    public OriginAdInfo originAdInfo;
    public String useWith;
    public int skipTime;
    public int closeDelayTime;
    public boolean showResultView;
    public boolean download;
    public double resultRewardMoney;

    public MaterialDto getMaterialDto() {
        return materialDto;
    }

    public ResourceDto getResourceDto() {
        return resourceDto;
    }

    public OriginAdInfo getOriginAdInfo() {
        return originAdInfo;
    }

    public String getUseWith() {
        return useWith;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public int getCloseDelayTime() {
        return closeDelayTime;
    }

    public boolean isShowResultView() {
        return showResultView;
    }

    public boolean isDownload() {
        return download;
    }

    public double getResultRewardMoney() {
        return resultRewardMoney;
    }

    /** Where a click leads: the app to download and the launch target. */
    public static class ResourceDto {

        public String packageName;
        public String launch;

        public String getPackageName() {
            return packageName;
        }

        public String getLaunch() {
            return launch;
        }
    }

    /** The ad network ad the plan was made from. */
    public static class OriginAdInfo {

        public int adType;
        public String adSource;
        public String ad_source_id;
        public int adPlacement;

        public int getAdType() {
            return adType;
        }

        public String getAdSource() {
            return adSource;
        }

        public String getAd_source_id() {
            return ad_source_id;
        }

        public int getAdPlacement() {
            return adPlacement;
        }
    }
}
