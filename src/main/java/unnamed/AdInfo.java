package unnamed;

/**
 * What an ad source reports about a filled ad.
 */
public class AdInfo {

    private final double ecpm;

    /**
     * Set once per filled ad and never changed.
     */
    public AdInfo(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }
}
