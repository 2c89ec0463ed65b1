/*
 * Ties a feed row's BannerAdLoader to the row view. When the view leaves its window, the loader is
 * destroyed and this listener unregisters itself.
 */
package unnamed;

import android.view.View;

import com.obraren.callshow.adapter.ThemeDetailsAdapter;

/**
 * Frees a feed row's ad when the row leaves the window.
 */
public class AdAttachStateListener implements View.OnAttachStateChangeListener {
    private final ThemeDetailsAdapter adapter;
    private final BannerAdLoader adLoader;

    public AdAttachStateListener(ThemeDetailsAdapter adapter, BannerAdLoader adLoader) {
        this.adapter = adapter;
        this.adLoader = adLoader;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        adLoader.destroy();
        // After removing itself the listener never fires again, so a view attached later needs a
        // fresh registration.
        v.removeOnAttachStateChangeListener(this);
    }
}
