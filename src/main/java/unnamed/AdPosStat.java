/*
 * Mutable holder for one config request's load statistics. It keeps the request-start and
 * config-arrival times, the load mode, ad and show counts, a reported flag and the statistics
 * bean. No logic links the fields: callers set and read them.
 */
package unnamed;

/**
 * Load statistics of one config request of an {@link AdWorker}.
 */
public class AdPosStat {

    private long requestStartTime;
    private long configLoadedTime;
    private String loadMode;
    private int adCount;
    private int showCount;
    /**
     * Starts false and changes only through setReported, so reporting just once depends on callers
     * checking isReported first.
     */
    private boolean reported;
    private StatisticsAdBean statisticsBean;

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public long getConfigLoadedTime() {
        return configLoadedTime;
    }

    public void setConfigLoadedTime(long configLoadedTime) {
        this.configLoadedTime = configLoadedTime;
    }

    public String getLoadMode() {
        return loadMode;
    }

    public void setLoadMode(String loadMode) {
        this.loadMode = loadMode;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public StatisticsAdBean getStatisticsBean() {
        return statisticsBean;
    }

    public void setStatisticsBean(StatisticsAdBean statisticsBean) {
        this.statisticsBean = statisticsBean;
    }
}
