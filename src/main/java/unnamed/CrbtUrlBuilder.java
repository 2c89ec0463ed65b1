package unnamed;

import android.net.Uri;

/**
 * Builds the coloring-ring (CRBT) order page of a ring, served by the KuYin H5 host that the web
 * pages recognise.
 */
public class CrbtUrlBuilder {

    public static String build(String ringId) {
        // Uri.encode keeps the id a single query value, even when it holds '&' or '='.
        return "https://iring.diyring.cc/crbt?ringId=" + Uri.encode(ringId);
    }
}
