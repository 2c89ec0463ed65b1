package unnamed;

/**
 * Listener of the mine page's sign strip (SignAdapterToMineFra.setOnEmptyListener).
 */
public interface SignListener {
}
