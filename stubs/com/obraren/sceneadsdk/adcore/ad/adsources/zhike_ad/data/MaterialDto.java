// Stand-in for the ad SDK's direct-ad material: video, icon and texts of a video ad.
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

public class MaterialDto {

    public String video;
    public String icons;
    public String label;
    public String detail;
    public String button;

    public String getVideo() {
        return video;
    }

    public String getIcons() {
        return icons;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }

    public String getButton() {
        return button;
    }
}
