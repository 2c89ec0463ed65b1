/*
 * Mutable record of one ad load's statistics. Every field is public, and the setters and getters
 * only read or write them, except getCostTime, which derives a duration. Callers fill the fields
 * in any order while the load runs and read them when reporting. equals and hashCode cover the
 * same 26 fields, so two beans are equal only when every field matches, and a bean's hash changes
 * whenever any field is written.
 */
package unnamed;

import java.util.Objects;

/**
 * Identity, timing and cache details of one ad load, shared by the SDK's statistics beans.
 */
public class BaseAdBean {

    public String statKey;
    public String positionId;
    public String cpAdPosId;
    public String vAdPosId;
    public String adPosName;
    public int adPositionType;
    public long startTime;
    public long endTime;
    public int errorCode;
    public String errorMsg;
    public String cacheType;
    public String cachePositionId;
    public String cacheSourceType;
    /**
     * Boxed, so it stays null until a cached price is set, unlike loadedEcpm, a primitive that
     * starts at 0.0; equals treats two nulls as equal.
     */
    public Double cacheEcpm;
    public String cacheSourceTag;
    public String loadedPositionId;
    public String loadedSourceType;
    public double loadedEcpm;
    public String loadedSourceTag;
    public long cacheTimeDiff;
    public int adCount;
    public int showCount;
    public String loadMode;
    public long bestWaitingTime;
    public String priorityS;
    /**
     * Has a getter but no setter in this class, so it is only assigned through the public field.
     */
    public String sourceTag;

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public void setCachePositionId(String cachePositionId) {
        this.cachePositionId = cachePositionId;
    }

    public void setCacheSourceType(String cacheSourceType) {
        this.cacheSourceType = cacheSourceType;
    }

    public void setCacheEcpm(Double cacheEcpm) {
        this.cacheEcpm = cacheEcpm;
    }

    public void setCacheSourceTag(String cacheSourceTag) {
        this.cacheSourceTag = cacheSourceTag;
    }

    public void setLoadedPositionId(String loadedPositionId) {
        this.loadedPositionId = loadedPositionId;
    }

    public void setLoadedSourceType(String loadedSourceType) {
        this.loadedSourceType = loadedSourceType;
    }

    public void setLoadedEcpm(double loadedEcpm) {
        this.loadedEcpm = loadedEcpm;
    }

    public void setLoadedSourceTag(String loadedSourceTag) {
        this.loadedSourceTag = loadedSourceTag;
    }

    public void setCacheTimeDiff(long cacheTimeDiff) {
        this.cacheTimeDiff = cacheTimeDiff;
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

    public String getLoadMode() {
        return loadMode;
    }

    public void setLoadMode(String loadMode) {
        this.loadMode = loadMode;
    }

    public void setBestWaitingTime(long bestWaitingTime) {
        this.bestWaitingTime = bestWaitingTime;
    }

    public void setPriorityS(String priorityS) {
        this.priorityS = priorityS;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    /** The moment the load finished. */
    public long getFinishTime() {
        return endTime;
    }

    /**
     * Elapsed time of the load, endTime minus startTime in whatever unit both were set in: with
     * start 1000 and end 1350 it returns 350. While endTime is still its default 0, the result is
     * minus startTime.
     */
    public long getCostTime() {
        return endTime - startTime;
    }

    /**
     * Compares field by field. Objects.equals boxes the primitives, so the doubles compare with
     * Double.equals, under which NaN equals NaN while 0.0 and -0.0 differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Exact class match rather than instanceof, so a subclass instance never equals a plain
        // BaseAdBean even with identical fields, and equals stays symmetric.
        if (o == null || o.getClass() != getClass()) return false;
        BaseAdBean other = (BaseAdBean) o;
        return Objects.equals(statKey, other.statKey)
                && Objects.equals(positionId, other.positionId)
                && Objects.equals(cpAdPosId, other.cpAdPosId)
                && Objects.equals(vAdPosId, other.vAdPosId)
                && Objects.equals(adPosName, other.adPosName)
                && Objects.equals(adPositionType, other.adPositionType)
                && Objects.equals(startTime, other.startTime)
                && Objects.equals(endTime, other.endTime)
                && Objects.equals(errorCode, other.errorCode)
                && Objects.equals(errorMsg, other.errorMsg)
                && Objects.equals(cacheType, other.cacheType)
                && Objects.equals(cachePositionId, other.cachePositionId)
                && Objects.equals(cacheSourceType, other.cacheSourceType)
                && Objects.equals(cacheEcpm, other.cacheEcpm)
                && Objects.equals(cacheSourceTag, other.cacheSourceTag)
                && Objects.equals(loadedPositionId, other.loadedPositionId)
                && Objects.equals(loadedSourceType, other.loadedSourceType)
                && Objects.equals(loadedEcpm, other.loadedEcpm)
                && Objects.equals(loadedSourceTag, other.loadedSourceTag)
                && Objects.equals(cacheTimeDiff, other.cacheTimeDiff)
                && Objects.equals(adCount, other.adCount)
                && Objects.equals(showCount, other.showCount)
                && Objects.equals(loadMode, other.loadMode)
                && Objects.equals(bestWaitingTime, other.bestWaitingTime)
                && Objects.equals(priorityS, other.priorityS)
                && Objects.equals(sourceTag, other.sourceTag);
    }

    /**
     * Hashes the same fields that equals compares, so equal beans give equal hashes. Every field
     * is mutable, so a bean changed after being put in a HashSet or used as a HashMap key is no
     * longer found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(statKey, positionId, cpAdPosId, vAdPosId, adPosName, adPositionType, startTime, endTime, errorCode, errorMsg, cacheType, cachePositionId, cacheSourceType, cacheEcpm, cacheSourceTag, loadedPositionId, loadedSourceType, loadedEcpm, loadedSourceTag, cacheTimeDiff, adCount, showCount, loadMode, bestWaitingTime, priorityS, sourceTag);
    }
}
