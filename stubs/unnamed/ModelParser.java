// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// parses a model from JSON.
package unnamed;

import org.json.JSONException;

public interface ModelParser<T> {
    T fromJson(String json) throws JSONException;
}
