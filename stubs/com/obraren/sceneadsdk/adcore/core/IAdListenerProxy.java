// Stand-in for the ad SDK's listener wrapper: hands back the listener it wraps.
package com.obraren.sceneadsdk.adcore.core;

public interface IAdListenerProxy extends IAdListener {

    IAdListener getSourceListener();
}
