package unnamed;

/**
 * An app the install guide offers: its package, name, download link and banner image.
 */
public class DownloadLink {

    /**
     * Public fields with no defaults; each stays null until it is assigned.
     */
    public String packageName;
    public String appName;
    public String link;
    public String bannerImageLink;
}
