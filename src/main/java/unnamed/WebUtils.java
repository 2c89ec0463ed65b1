package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

public class WebUtils {

    /**
     * The query parameter's value, or null.
     */
    public static String getUrlParameter(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // getQueryParameter throws on an opaque uri such as "mailto:x"; that, like a missing
            // parameter, yields null.
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A call of the page's function with one argument: strings quoted, other values as JSON.
     */
    public static String buildJsCall(String method, Object param) {
        // A null param gives a call with no arguments, not f(null).
        if (param == null) {
            return method + "()";
        }
        // ("f", "a\"b") gives f("a\"b") and ("f", 3) gives f(3). Other objects use their toString,
        // so a JSONObject passes as JSON text.
        String arg = param instanceof String ? JSONObject.quote((String) param) : String.valueOf(param);
        return method + "(" + arg + ")";
    }
}
