package unnamed;

/**
 * Maps a {@code double} to another value.
 *
 * @param <R> output type
 * @param <E> exception type that may be thrown
 */
public interface DoubleMapper<R, E extends Throwable> {

  /**
   * Map a number to another type.
   *
   * @param input number to map
   * @return mapped value
   */
  R map(double input) throws E;
}
