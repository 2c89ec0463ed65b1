// Stand-in for the ad SDK's install-guide service: only its log tag is used.
package c.x.s;

public class InsideGuideService {

    public static final String TAG = "InsideGuide";
}
