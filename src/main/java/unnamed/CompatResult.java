package unnamed;

/**
 * A result of {@link CompatHelper}; the helper never produces one.
 */
public class CompatResult {
}
