package unnamed;

/**
 * A task handed to {@link CompatHelper}; the helper reads nothing from it.
 */
public class CompatTask {
}
