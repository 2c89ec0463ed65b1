package unnamed;

/**
 * Gets a WeChat bind result as JSON.
 */
public interface WxBindResultListener {

    /**
     * resultJson is JSON text, not a parsed object.
     */
    void onResult(String resultJson);
}
