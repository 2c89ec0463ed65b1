package unnamed;

/**
 * Maps a value to a double.
 */
public interface DoubleMeasure<T> {
  /**
   * Returns the double value for the given item.
   */
  double measure(T thing);
}
