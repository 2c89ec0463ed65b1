/*
 * Lets Glide load from Uris whose scheme is file, android.resource or content. The loader does not
 * know the data type: it keys each load by the Uri and asks its DataFetcherFactory for the
 * fetcher. Each nested factory plays both roles. It builds a loader around itself, and it creates
 * one kind of Glide local-Uri fetcher from its ContentResolver: ParcelFileDescriptor, InputStream
 * or AssetFileDescriptor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A ModelLoader for translating Uris into data types such as {@link java.io.InputStream}s or {@link
 * ParcelFileDescriptor}s.
 *
 * @param <Data> The type of data that can be obtained for media represented by a given Uri (ie
 *               {@link java.io.InputStream} or {@link ParcelFileDescriptor}).
 */
public class UriModelLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Read-only set checked by handles; a Uri with no scheme yields null, which this set never
     * contains, so such a Uri is rejected.
     */
    public static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                                    ContentResolver.SCHEME_CONTENT)));
    /**
     * Decides the data type and fetcher class; the loader only delegates to it.
     */
    public final DataFetcherFactory<Data> dataFetcherFactory;

    public UriModelLoader(DataFetcherFactory<Data> dataFetcherFactory) {
        this.dataFetcherFactory = dataFetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(
            @NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Width, height and options are ignored, so the key and fetcher depend on the Uri alone;
        // the same Uri at two sizes gets equal ObjectKeys.
        return new LoadData<>(new ObjectKey(uri), dataFetcherFactory.createFetcher(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Single-method seam the three factories below implement to pick the fetcher for a Uri.
     */
    public interface DataFetcherFactory<Data> {
        DataFetcher<Data> createFetcher(Uri uri);
    }

    /**
     * Factory for producing {@link ParcelFileDescriptor}s from {@link android.net.Uri}s.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            UriModelLoader.DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver resolver;

        public ParcelFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
            // Returns a fresh fetcher per call that reads the Uri as a ParcelFileDescriptor
            // through the stored resolver.
            return new FileDescriptorLocalUriFetcher(resolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // The factory passes itself as the DataFetcherFactory, so every loader it builds
            // shares its resolver; multiFactory is not consulted.
            return new UriModelLoader<>(this);
        }

        /**
         * The factory holds no resources of its own, so there is nothing to release.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Factory for producing {@link InputStream}s from {@link android.net.Uri}s.
     */
    public static class InputStreamFactory
            implements ModelLoaderFactory<Uri, InputStream>,
            UriModelLoader.DataFetcherFactory<InputStream> {
        public final ContentResolver resolver;

        public InputStreamFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<InputStream> createFetcher(Uri uri) {
            // Same pattern as above, but the fetcher yields an InputStream.
            return new StreamLocalUriFetcher(resolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Factory for producing {@link AssetFileDescriptor}s from {@link android.net.Uri}s.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            UriModelLoader.DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver resolver;

        public AssetFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
            // Reads the Uri as an AssetFileDescriptor through the resolver once Glide runs the
            // fetcher.
            return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
        }
    }
}
