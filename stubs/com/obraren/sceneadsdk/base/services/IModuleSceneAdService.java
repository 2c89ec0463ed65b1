// Stand-in for the ad SDK's module service: the WeChat login callback the host app registered.
package com.obraren.sceneadsdk.base.services;

public interface IModuleSceneAdService {

    Object getWxLoginCallback();
}
