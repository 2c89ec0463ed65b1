package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * A web page host that the page's JS bridge can drive.
 */
public interface WebContainer {

    void closePage();

    /**
     * The script runs as given; callJavascript takes a page function's name and one argument.
     */
    void runJavascript(String script);

    void callJavascript(String method, Object param);

    Activity getActivity();

    Context getContext();
}
