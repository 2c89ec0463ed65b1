package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Loads a single resource through a data source and parses it.
 */
public final class ResourceLoader<T> implements Loader.Loadable {

  /** Parses an object from the stream. */
  public interface StreamParser<T> {

    /** Parses an object of type T from the given stream. */
    T parse(Uri uri, InputStream inputStream) throws IOException;
  }

  public final StatsDataSource dataSource;
  public final DataSpec dataSpec;
  public final int flags;
  public final StreamParser<? extends T> parser;
  /**
   * Taken at construction, not when load runs.
   */
  public final long loadTimestamp;

  /**
   * Volatile so a thread other than the loader sees the parsed value.
   */
  @Nullable public volatile T result;

  /**
   * Creates a new instance.
   *
   * @param dataSource The data source through which resources should be read.
   * @param uri The {@link Uri} to load from.
   * @param parser A {@link StreamParser} to parse the loaded resource.
   */
  public ResourceLoader(
      DataSource dataSource, Uri uri, int maxReadAttempts, StreamParser<? extends T> parser) {
    this(
        dataSource,
        new DataSpec.Builder().setUri(uri).setFlags(1).build(),
        maxReadAttempts,
        parser);
  }

  /**
   * Creates a new instance.
   *
   * @param dataSource The data source through which resources should be read.
   * @param dataSpec The {@link DataSpec} that will be used to load the data.
   * @param parser A {@link StreamParser} to parse the loaded resource.
   */
  public ResourceLoader(
      DataSource dataSource,
      DataSpec dataSpec,
      int maxReadAttempts,
      StreamParser<? extends T> parser) {
    this.dataSource = new StatsDataSource(dataSource);
    this.dataSpec = dataSpec;
    this.flags = maxReadAttempts;
    this.parser = parser;
    this.loadTimestamp = System.currentTimeMillis();
  }

  public long getBytesLoaded() {
    return dataSource.getBytesRead();
  }

  public Map<String, List<String>> getResponseHeaders() {
    return dataSource.getResponseHeaders();
  }

  /** Returns {@link Uri} from which data is being read. */
  public Uri getUri() {
    return dataSource.getUri();
  }

  /** Cancellation is not supported; nothing to do. */
  @Override
  public final void cancelLoad() {}

  @Override
  public final void load() throws IOException {
    // Resets the wrapped source before each load, so every load starts from a reset state.
    dataSource.resetBytesRead();
    DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec);
    try {
      inputStream.open();
      // The parser gets the URI the source actually opened, which may differ from the one
      // requested. It must not be null.
      Uri manifestUri = Assertions.checkNotNull(dataSource.getLastOpenedUri());
      // When parsing throws, result keeps the value from any earlier successful load.
      result = parser.parse(manifestUri, inputStream);
    } finally {
      // The stream is closed whether parsing succeeds or throws; errors while closing are not
      // reported.
      Util.closeQuietly((Closeable) inputStream);
    }
  }

  /**
   * Returns the result produced by the most recent successful load. Returns null if no load
   * has completed.
   *
   * <p>Note that this method does not trigger a new load.
   */
  @Nullable
  public final T getResult() {
    return result;
  }

  /**
   * Loads and parses the resource described by {@code dataSpec}.
   *
   * @throws IOException if the problem was caused by an IO error.
   */
  public static <T> T load(
      DataSource dataSource,
      StreamParser<? extends T> parser,
      DataSpec dataSpec,
      int maxReadAttempts)
      throws IOException {
    ResourceLoader<T> loader =
        new ResourceLoader<>(dataSource, dataSpec, maxReadAttempts, parser);
    loader.load();
    // A parser that returns null makes this check throw instead of returning null.
    return Assertions.checkNotNull(loader.getResult());
  }

  /**
   * Loads and parses the resource at {@code uri}.
   *
   * @throws IOException if the problem was caused by an IO error.
   */
  public static <T> T load(
      DataSource dataSource,
      StreamParser<? extends T> parser,
      Uri uri,
      int maxReadAttempts)
      throws IOException {
    ResourceLoader<T> loader =
        new ResourceLoader<>(dataSource, uri, maxReadAttempts, parser);
    loader.load();
    return Assertions.checkNotNull(loader.getResult());
  }

}
