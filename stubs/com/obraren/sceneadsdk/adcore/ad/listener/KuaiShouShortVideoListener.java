// Stand-in for the ad SDK's Kuaishou short-video listener: told when the content page is loaded.
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import unnamed.KsContentPageHolder;

public interface KuaiShouShortVideoListener extends IAdListener {

    void onContentLoaded(KsContentPageHolder contentPage);
}
