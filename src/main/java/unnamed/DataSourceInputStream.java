package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} that loads data from a {@link DataSource}.
 */
public final class DataSourceInputStream extends InputStream {

  public final DataSource source;
  public final DataSpec dataSpec;
  public final byte[] singleByteBuffer;

  public long bytesRead;
  public boolean opened;
  public boolean closed;

  /**
   * @param source      The {@link DataSource} to read from.
   * @param dataSpec    The {@link DataSpec} that specifies the data to be read from the
   *                    {@link DataSource}.
   */
  public DataSourceInputStream(DataSource source, DataSpec dataSpec) {
    this.opened = false;
    this.closed = false;
    this.source = source;
    this.dataSpec = dataSpec;
    this.singleByteBuffer = new byte[1];
  }

  private void openSource() throws IOException {
    // The flag makes open() and every read open the source only once.
    if (!opened) {
      source.open(dataSpec);
      opened = true;
    }
  }

  @Override
  public void close() throws IOException {
    // Repeat calls are ignored. The source is closed even if it was never opened.
    if (!closed) {
      source.close();
      closed = true;
    }
  }

  /**
   * Returns the number of bytes that have been read.
   */
  public long getBytesRead() {
    return bytesRead;
  }

  /**
   * Opens the source if it has not been opened yet.
   *
   * @throws IOException If an error occurs opening the source.
   */
  public void open() throws IOException {
    openSource();
  }

  // InputStream implementation.

  @Override
  public int read() throws IOException {
    // Masking with 0xFF turns a byte of -1 into 255, so data is never mistaken for end of input.
    return read(singleByteBuffer) != C.RESULT_END_OF_INPUT ? singleByteBuffer[0] & 0xFF
        : C.RESULT_END_OF_INPUT;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return read(buffer, /* offset= */ 0, buffer.length);
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    // Reading after close fails here rather than reopening the source.
    Preconditions.checkState(!closed);
    // If open() was never called, the first read opens the source.
    openSource();
    int bytesRead = source.read(buffer, offset, length);
    if (bytesRead == C.RESULT_END_OF_INPUT) {
      return C.RESULT_END_OF_INPUT;
    }
    // End of input is returned before counting, so bytesRead sums only delivered bytes.
    this.bytesRead += bytesRead;
    return bytesRead;
  }

}
