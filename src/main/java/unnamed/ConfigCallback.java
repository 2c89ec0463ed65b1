package unnamed;

/**
 * Result of an ad SDK config request.
 */
public interface ConfigCallback<T> {

    void onSuccess(T config);

    /**
     * The failure path, which gets a message instead of a config.
     */
    void onFail(String msg);
}
