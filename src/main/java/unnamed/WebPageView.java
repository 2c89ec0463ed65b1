package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * A screen with a web page that the page's JS bridge can drive.
 */
public interface WebPageView {

    void close();

    void evaluateJs(String script);

    /**
     * Calls the page function func with value as its one argument.
     */
    void callJs(String func, Object value);

    Activity getActivity();

    Context getContext();
}
