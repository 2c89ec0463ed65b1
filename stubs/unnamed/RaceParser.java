// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// reads a race model from its JSON.
package unnamed;

import com.kuaishou.android.live.model.Race;

import org.json.JSONObject;

public final class RaceParser {

    public static Race parse(JSONObject json) {
        Race race = new Race();
        race.json = json;
        return race;
    }
}
