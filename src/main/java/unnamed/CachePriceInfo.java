/*
 * Mutable holder for a cached ad's position, source type, price and cache time; ecpm is boxed and
 * may be null.
 */
package unnamed;

/**
 * Price details of a cached ad, compared against a new load.
 */
public class CachePriceInfo {

    private String positionId;
    private String sourceType;
    private Double ecpm;
    private String sourceTag;
    private long cacheTime;
    private StatisticsAdBean statisticsInfo;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public void setEcpm(Double ecpm) {
        this.ecpm = ecpm;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setStatisticsInfo(StatisticsAdBean statisticsInfo) {
        this.statisticsInfo = statisticsInfo;
        // sourceTag has no setter and is copied from the bean here, once. Later changes to that
        // bean's tag are not seen, and a null bean throws NullPointerException.
        this.sourceTag = statisticsInfo.getSourceTag();
    }
}
