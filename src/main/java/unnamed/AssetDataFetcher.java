/*
 * Base Glide DataFetcher that opens an asset synchronously through the subclass's loadData and
 * hands the result to Glide's callback. It keeps that result so cleanup can close it later through
 * closeData.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

public abstract class AssetDataFetcher<T> implements DataFetcher<T> {
    public static final String TAG = "AssetPathFetcher";
    public final String assetPath;
    public final AssetManager assetManager;
    /**
     * Holds what loadData produced, so cleanup knows what to close.
     */
    public T data;

    public AssetDataFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        try {
            // Runs on the calling thread. On IOException the failure is logged only when DEBUG
            // logging is enabled and then reported, and the return keeps onDataReady from also
            // being called.
            data = loadData(assetManager, assetPath);
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to load data from asset manager", e);
            }
            callback.onLoadFailed(e);
            return;
        }

        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        // There is nothing to close when loading failed or never ran. Close errors are swallowed,
        // so cleanup never throws.
        if (data == null) {
            return;
        }

        try {
            closeData(data);
        } catch (IOException e) {
            // Ignored.
        }
    }

    /**
     * Loading finishes inside loadData, so there is nothing in flight to cancel.
     */
    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    @NonNull
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    /**
     * Load the object using provided {@link AssetManager} and {@code assetPath}.
     * <p>
     * If you need some cleanup for object, implement {@link #closeData(Object)} method.
     */
    public abstract T loadData(AssetManager assetManager, String assetPath) throws IOException;

    /**
     * Cleanup or close {@code data} of type {@code T}.
     */
    public abstract void closeData(T data) throws IOException;
}
