package unnamed;

/**
 * Page statistics under the names the pages use; each sends the AnalyticsTracker event it names.
 */
public class StatisticsHelper {

    public static void trackClick(String page, String button, String stype) {
        AnalyticsTracker.trackClick(page, button, stype);
    }

    public static void trackPageView(String title, String id) {
        AnalyticsTracker.trackAppViewScreen(title, id);
    }

    /**
     * The page and dialog a screen was opened from.
     */
    public static void trackPageSource(String page, int dialogName) {
        AnalyticsTracker.trackBuyProductDialog(page, dialogName);
    }
}
