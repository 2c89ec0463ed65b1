package unnamed;

/**
 * Type of the service that {@link ServiceFactory} creates.
 */
public interface ServiceInterface {
}
