package unnamed;

/**
 * The implementation that {@link ServiceFactory} creates.
 */
public class ServiceImpl implements ServiceInterface {
}
