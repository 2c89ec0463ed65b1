/*
 * Eager singleton that creates a new ServiceImpl on each createImpl call and reports that class's
 * name without creating an instance.
 */
package unnamed;

public class ServiceFactory {
    public static final ServiceFactory INSTANCE = new ServiceFactory();

    public static final ServiceFactory getInstance() {
        return INSTANCE;
    }

    public ServiceInterface createImpl() {
        return new ServiceImpl();
    }

    public String getImplName() {
        return ServiceImpl.class.getName();
    }
}
