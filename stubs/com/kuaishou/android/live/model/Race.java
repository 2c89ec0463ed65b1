// Stand-in for the Kuaishou live SDK's race (PK) model (no registry serves the SDK): it keeps the JSON it was
// read from, as unnamed.RaceParser gives it.
package com.kuaishou.android.live.model;

import org.json.JSONObject;

public class Race {
    public JSONObject json = new JSONObject();

    @Override
    public String toString() {
        return json.toString();
    }
}
