// Stand-in for the Kuaishou content SDK entry point: loads the plain short-video stand-in page.
package com.kwad.sdk.api;

public final class KsAdSDK {

    private static final LoadManager LOAD_MANAGER = new LoadManager();

    public static LoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static final class LoadManager {

        public KsContentPage loadContentPage(KsScene scene) {
            return new KsContentPage(scene);
        }
    }
}
