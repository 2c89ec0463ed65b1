/*
 * Holds one ad request's statistics record: strategy and crowd ids, the ad module, request and
 * fill counts, the chosen source and placement, creative text and image addresses, request and
 * show timestamps, and the cached and current placement details. Values arrive through plain
 * setters, or through fromPositionConfig, which seeds the position fields from a
 * PositionConfigBean. getRequestDuration, getShowDelay and four show-age getters derive
 * millisecond spans from the timestamps. equals, hashCode and toString cover every field declared
 * here, and equals and hashCode also call the parent's versions.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

/**
 * 广告统计信息
 */
public class StatisticsAdBean extends BaseAdBean {

    /**
     * Type codes are strings, so they must be compared with equals rather than ==; TYPE_NORMAL and
     * STATE_ENABLED share the value "1", so a bare value does not show which set it came from.
     */
    public static final String TYPE_NONE = "0";

    public static final String TYPE_NORMAL = "1";

    public static final String TYPE_BIDDING = "2";

    /**
     * STATE_DISABLED has the same text, "0", as TYPE_NONE.
     */
    public static final String STATE_ENABLED = "1";

    public static final String STATE_DISABLED = "0";

    /** 策略类型 */
    public String stgType;

    /** 策略id */
    public String stgId;

    /** 人群id */
    public String crowdId;

    /** 广告位模块标识 */
    public String adModule;

    /** 广告位模块名称 */
    public String adModuleName;

    /** 广告配置解析结果状态code */
    public int configResultCode;

    /** 广告配置解析结果msg */
    public String configResultMessage;

    /** 曝光类型 */
    public String impressionType;

    /**
     * Starts at -1 rather than 0, so in equals a bean that never had it set differs from one
     * explicitly set to 0. In hashCode -1 folds to 0, because (-1 >>> 32) ^ -1 has all-zero low 32
     * bits.
     */
    public long stratifyBestWaiting = -1;

    /** 填充数 */
    public int fillCount;

    /** 请求数 */
    public int unitRequestNum;

    /** 请求类型 */
    public String unitRequestType;

    /** 广告展示顺序 */
    public int impressionOrder;

    /** 广告平台 */
    public String sourceId;

    /** 广告代码位 */
    public String placementId;

    /** 中介方 */
    public String mediation;

    /** 中介id */
    public String mediationId;

    /** 广告类型 */
    public int adType;

    /** 广告样式  */
    public String adStyle;

    /** 广告样式名称  */
    public String adStyleName;

    /** 广告模式  */
    public String adMode;

    /** 优先级  */
    public String priority;

    /** 广告权重  */
    public int weight;

    /** 广告ecpm  */
    public double adEcpm;

    /** 广告主  */
    public String advertiser;

    /** 广告标题  */
    public String adTitle;

    /** 广告描述  */
    public String adDesc;

    /** 广告图标地址  */
    public String adIcon;

    /** 广告图片地址  */
    public String adImage;

    /** 开始广告请求时间  */
    public long startRequestTime;

    /** 完成广告请求时间  */
    public long finishRequestTime;

    /** 开始广告展示的时间  */
    public long startShowTime;

    /** 缓存的广告代码位  */
    public String cachePlacementId;

    /** 缓存的广告平台  */
    public String cacheSourceId;

    /** 缓存的广告ecpm  */
    public double cachePlacementEcpm;

    /** 缓存的广告优先级  */
    public String cachePlacementPriority;

    /** 当前广告代码位  */
    public String currentPlacementId;

    /** 当前广告平台  */
    public String currentSourceId;

    /** 当前广告ecpm  */
    public double currentPlacementEcpm;

    /** 当前广告优先级  */
    public String currentPlacementPriority;

    /**
     * No initializer, so it is 0 until setCacheTake is called; equals compares it with ==, and
     * hashCode folds it like the other longs.
     */
    public long cacheTake;

    public String getCachePlacementId() {
        return cachePlacementId;
    }

    public String getCachePlacementPriority() {
        return cachePlacementPriority;
    }

    public String getCacheSourceId() {
        return cacheSourceId;
    }

    public long getCacheTake() {
        return cacheTake;
    }

    /**
     * fromPositionConfig also writes this field; it leaves stgType alone, so stgType stays null
     * unless setStgType is called.
     */
    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setStgType(String stgType) {
        this.stgType = stgType;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public double getCurrentPlacementEcpm() {
        return currentPlacementEcpm;
    }

    public String getCurrentPlacementId() {
        return currentPlacementId;
    }

    public String getCurrentPlacementPriority() {
        return currentPlacementPriority;
    }

    public String getCurrentSourceId() {
        return currentSourceId;
    }

    public int getFillCount() {
        return fillCount;
    }

    public long getFinishRequestTime() {
        return finishRequestTime;
    }

    public int getImpressionOrder() {
        return impressionOrder;
    }

    public String getImpressionType() {
        return impressionType;
    }

    public String getMediation() {
        return mediation;
    }

    public String getMediationId() {
        return mediationId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPriority() {
        return priority;
    }

    public String getSourceId() {
        return sourceId;
    }

    public long getStartRequestTime() {
        return startRequestTime;
    }

    public long getStartShowTime() {
        return startShowTime;
    }

    public String getStgId() {
        return stgId;
    }

    public String getStgType() {
        return stgType;
    }

    /**
     * Returns -1 for a bean whose value was never set, including every bean built by
     * fromPositionConfig.
     */
    public long getStratifyBestWaiting() {
        return stratifyBestWaiting;
    }

    public int getUnitRequestNum() {
        return unitRequestNum;
    }

    /**
     * equals calls this on the other object with this as the argument. If a subclass overrides it
     * to require its own type, equals returns false in both directions when that subclass is mixed
     * with a plain StatisticsAdBean, which keeps equals symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof StatisticsAdBean;
    }

    public String getUnitRequestType() {
        return unitRequestType;
    }

    public void setCachePlacementEcpm(double cachePlacementEcpm) {
        this.cachePlacementEcpm = cachePlacementEcpm;
    }

    public int getWeight() {
        return weight;
    }

    public void setCurrentPlacementEcpm(double currentPlacementEcpm) {
        this.currentPlacementEcpm = currentPlacementEcpm;
    }

    /**
     * Must be epoch milliseconds from the same clock as System.currentTimeMillis for the four
     * show-age getters to give a real span. A value of 0 or less makes them return 0, and the
     * value is also the end point of getShowDelay.
     */
    public void setStartShowTime(long startShowTime) {
        this.startShowTime = startShowTime;
    }

    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference skips every field comparison below.
        if (o == this) return true;
        // instanceof is false for null, so null returns false here without a separate check.
        if (!(o instanceof StatisticsAdBean)) return false;
        final StatisticsAdBean other = (StatisticsAdBean) o;
        // Asks the other side as well, so a subclass that narrows canEqual cannot be equal to this
        // bean in one direction only.
        if (!other.canEqual(this)) return false;
        // Parent state is left to super.equals; if it returns false, none of the fields declared
        // here are compared.
        if (!super.equals(o)) return false;
        // The primitive fields come first: ints and longs are compared with ==.
        if (this.getConfigResultCode() != other.getConfigResultCode()) return false;
        if (this.getStratifyBestWaiting() != other.getStratifyBestWaiting()) return false;
        if (this.getFillCount() != other.getFillCount()) return false;
        if (this.getUnitRequestNum() != other.getUnitRequestNum()) return false;
        if (this.getImpressionOrder() != other.getImpressionOrder()) return false;
        if (this.getAdType() != other.getAdType()) return false;
        if (this.getWeight() != other.getWeight()) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with the doubleToLongBits values used by hashCode.
        if (Double.compare(this.getAdEcpm(), other.getAdEcpm()) != 0) return false;
        if (this.getStartRequestTime() != other.getStartRequestTime()) return false;
        if (this.getFinishRequestTime() != other.getFinishRequestTime()) return false;
        if (this.getStartShowTime() != other.getStartShowTime()) return false;
        if (Double.compare(this.getCachePlacementEcpm(), other.getCachePlacementEcpm()) != 0) return false;
        if (Double.compare(this.getCurrentPlacementEcpm(), other.getCurrentPlacementEcpm()) != 0) return false;
        if (this.getCacheTake() != other.getCacheTake()) return false;
        // Each reference field is compared null-safely: two nulls match, a null and a non-null do
        // not, and otherwise the value's own equals decides, so strings match by content.
        final Object this$stgType = this.getStgType();
        final Object other$stgType = other.getStgType();
        if (this$stgType == null ? other$stgType != null : !this$stgType.equals(other$stgType)) return false;
        final Object this$stgId = this.getStgId();
        final Object other$stgId = other.getStgId();
        if (this$stgId == null ? other$stgId != null : !this$stgId.equals(other$stgId)) return false;
        final Object this$crowdId = this.getCrowdId();
        final Object other$crowdId = other.getCrowdId();
        if (this$crowdId == null ? other$crowdId != null : !this$crowdId.equals(other$crowdId)) return false;
        final Object this$adModule = this.getAdModule();
        final Object other$adModule = other.getAdModule();
        if (this$adModule == null ? other$adModule != null : !this$adModule.equals(other$adModule)) return false;
        final Object this$adModuleName = this.getAdModuleName();
        final Object other$adModuleName = other.getAdModuleName();
        if (this$adModuleName == null ? other$adModuleName != null : !this$adModuleName.equals(other$adModuleName))
            return false;
        final Object this$configResultMessage = this.getConfigResultMessage();
        final Object other$configResultMessage = other.getConfigResultMessage();
        if (this$configResultMessage == null ? other$configResultMessage != null : !this$configResultMessage.equals(other$configResultMessage))
            return false;
        final Object this$impressionType = this.getImpressionType();
        final Object other$impressionType = other.getImpressionType();
        if (this$impressionType == null ? other$impressionType != null : !this$impressionType.equals(other$impressionType))
            return false;
        final Object this$unitRequestType = this.getUnitRequestType();
        final Object other$unitRequestType = other.getUnitRequestType();
        if (this$unitRequestType == null ? other$unitRequestType != null : !this$unitRequestType.equals(other$unitRequestType))
            return false;
        final Object this$sourceId = this.getSourceId();
        final Object other$sourceId = other.getSourceId();
        if (this$sourceId == null ? other$sourceId != null : !this$sourceId.equals(other$sourceId)) return false;
        final Object this$placementId = this.getPlacementId();
        final Object other$placementId = other.getPlacementId();
        if (this$placementId == null ? other$placementId != null : !this$placementId.equals(other$placementId))
            return false;
        final Object this$mediation = this.getMediation();
        final Object other$mediation = other.getMediation();
        if (this$mediation == null ? other$mediation != null : !this$mediation.equals(other$mediation)) return false;
        final Object this$mediationId = this.getMediationId();
        final Object other$mediationId = other.getMediationId();
        if (this$mediationId == null ? other$mediationId != null : !this$mediationId.equals(other$mediationId))
            return false;
        final Object this$adStyle = this.getAdStyle();
        final Object other$adStyle = other.getAdStyle();
        if (this$adStyle == null ? other$adStyle != null : !this$adStyle.equals(other$adStyle)) return false;
        final Object this$adStyleName = this.getAdStyleName();
        final Object other$adStyleName = other.getAdStyleName();
        if (this$adStyleName == null ? other$adStyleName != null : !this$adStyleName.equals(other$adStyleName))
            return false;
        final Object this$adMode = this.getAdMode();
        final Object other$adMode = other.getAdMode();
        if (this$adMode == null ? other$adMode != null : !this$adMode.equals(other$adMode)) return false;
        final Object this$priority = this.getPriority();
        final Object other$priority = other.getPriority();
        if (this$priority == null ? other$priority != null : !this$priority.equals(other$priority)) return false;
        final Object this$advertiser = this.getAdvertiser();
        final Object other$advertiser = other.getAdvertiser();
        if (this$advertiser == null ? other$advertiser != null : !this$advertiser.equals(other$advertiser))
            return false;
        final Object this$adTitle = this.getAdTitle();
        final Object other$adTitle = other.getAdTitle();
        if (this$adTitle == null ? other$adTitle != null : !this$adTitle.equals(other$adTitle)) return false;
        final Object this$adDesc = this.getAdDesc();
        final Object other$adDesc = other.getAdDesc();
        if (this$adDesc == null ? other$adDesc != null : !this$adDesc.equals(other$adDesc)) return false;
        final Object this$adIcon = this.getAdIcon();
        final Object other$adIcon = other.getAdIcon();
        if (this$adIcon == null ? other$adIcon != null : !this$adIcon.equals(other$adIcon)) return false;
        final Object this$adImage = this.getAdImage();
        final Object other$adImage = other.getAdImage();
        if (this$adImage == null ? other$adImage != null : !this$adImage.equals(other$adImage)) return false;
        // The cached and current placement groups finish the 27 reference fields; with the 14
        // primitives above, every instance field declared in this class is compared.
        final Object this$cachePlacementId = this.getCachePlacementId();
        final Object other$cachePlacementId = other.getCachePlacementId();
        if (this$cachePlacementId == null ? other$cachePlacementId != null : !this$cachePlacementId.equals(other$cachePlacementId))
            return false;
        final Object this$cacheSourceId = this.getCacheSourceId();
        final Object other$cacheSourceId = other.getCacheSourceId();
        if (this$cacheSourceId == null ? other$cacheSourceId != null : !this$cacheSourceId.equals(other$cacheSourceId))
            return false;
        final Object this$cachePlacementPriority = this.getCachePlacementPriority();
        final Object other$cachePlacementPriority = other.getCachePlacementPriority();
        if (this$cachePlacementPriority == null ? other$cachePlacementPriority != null : !this$cachePlacementPriority.equals(other$cachePlacementPriority))
            return false;
        final Object this$currentPlacementId = this.getCurrentPlacementId();
        final Object other$currentPlacementId = other.getCurrentPlacementId();
        if (this$currentPlacementId == null ? other$currentPlacementId != null : !this$currentPlacementId.equals(other$currentPlacementId))
            return false;
        final Object this$currentSourceId = this.getCurrentSourceId();
        final Object other$currentSourceId = other.getCurrentSourceId();
        if (this$currentSourceId == null ? other$currentSourceId != null : !this$currentSourceId.equals(other$currentSourceId))
            return false;
        final Object this$currentPlacementPriority = this.getCurrentPlacementPriority();
        final Object other$currentPlacementPriority = other.getCurrentPlacementPriority();
        if (this$currentPlacementPriority == null ? other$currentPlacementPriority != null : !this$currentPlacementPriority.equals(other$currentPlacementPriority))
            return false;
        return true;
    }

    public void setUnitRequestNum(int unitRequestNum) {
        this.unitRequestNum = unitRequestNum;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public int hashCode() {
        // Each field's contribution is added after multiplying the running result by 59; int
        // overflow simply wraps, which does no harm to a hash.
        final int PRIME = 59;
        // Starts from super.hashCode, matching the super.equals call in equals.
        int result = super.hashCode();
        result = result * PRIME + this.getConfigResultCode();
        final long $stratifyBestWaiting = this.getStratifyBestWaiting();
        // A long is folded to an int by XOR of its high and low halves; for example 4294967297,
        // with high half 1 and low half 1, folds to 0.
        result = result * PRIME + (int) ($stratifyBestWaiting >>> 32 ^ $stratifyBestWaiting);
        result = result * PRIME + this.getFillCount();
        result = result * PRIME + this.getUnitRequestNum();
        result = result * PRIME + this.getImpressionOrder();
        result = result * PRIME + this.getAdType();
        result = result * PRIME + this.getWeight();
        // doubleToLongBits gives one bit pattern for every NaN and different patterns for 0.0 and
        // -0.0, matching how Double.compare behaves in equals.
        final long $adEcpm = Double.doubleToLongBits(this.getAdEcpm());
        result = result * PRIME + (int) ($adEcpm >>> 32 ^ $adEcpm);
        final long $startRequestTime = this.getStartRequestTime();
        result = result * PRIME + (int) ($startRequestTime >>> 32 ^ $startRequestTime);
        final long $finishRequestTime = this.getFinishRequestTime();
        result = result * PRIME + (int) ($finishRequestTime >>> 32 ^ $finishRequestTime);
        final long $startShowTime = this.getStartShowTime();
        result = result * PRIME + (int) ($startShowTime >>> 32 ^ $startShowTime);
        final long $cachePlacementEcpm = Double.doubleToLongBits(this.getCachePlacementEcpm());
        result = result * PRIME + (int) ($cachePlacementEcpm >>> 32 ^ $cachePlacementEcpm);
        final long $currentPlacementEcpm = Double.doubleToLongBits(this.getCurrentPlacementEcpm());
        result = result * PRIME + (int) ($currentPlacementEcpm >>> 32 ^ $currentPlacementEcpm);
        final long $cacheTake = this.getCacheTake();
        result = result * PRIME + (int) ($cacheTake >>> 32 ^ $cacheTake);
        final Object $stgType = this.getStgType();
        // A null reference field contributes the constant 43 instead of calling hashCode on null.
        result = result * PRIME + ($stgType == null ? 43 : $stgType.hashCode());
        final Object $stgId = this.getStgId();
        result = result * PRIME + ($stgId == null ? 43 : $stgId.hashCode());
        final Object $crowdId = this.getCrowdId();
        result = result * PRIME + ($crowdId == null ? 43 : $crowdId.hashCode());
        final Object $adModule = this.getAdModule();
        result = result * PRIME + ($adModule == null ? 43 : $adModule.hashCode());
        final Object $adModuleName = this.getAdModuleName();
        result = result * PRIME + ($adModuleName == null ? 43 : $adModuleName.hashCode());
        final Object $configResultMessage = this.getConfigResultMessage();
        result = result * PRIME + ($configResultMessage == null ? 43 : $configResultMessage.hashCode());
        final Object $impressionType = this.getImpressionType();
        result = result * PRIME + ($impressionType == null ? 43 : $impressionType.hashCode());
        final Object $unitRequestType = this.getUnitRequestType();
        result = result * PRIME + ($unitRequestType == null ? 43 : $unitRequestType.hashCode());
        final Object $sourceId = this.getSourceId();
        result = result * PRIME + ($sourceId == null ? 43 : $sourceId.hashCode());
        final Object $placementId = this.getPlacementId();
        result = result * PRIME + ($placementId == null ? 43 : $placementId.hashCode());
        final Object $mediation = this.getMediation();
        result = result * PRIME + ($mediation == null ? 43 : $mediation.hashCode());
        final Object $mediationId = this.getMediationId();
        result = result * PRIME + ($mediationId == null ? 43 : $mediationId.hashCode());
        final Object $adStyle = this.getAdStyle();
        result = result * PRIME + ($adStyle == null ? 43 : $adStyle.hashCode());
        final Object $adStyleName = this.getAdStyleName();
        result = result * PRIME + ($adStyleName == null ? 43 : $adStyleName.hashCode());
        final Object $adMode = this.getAdMode();
        result = result * PRIME + ($adMode == null ? 43 : $adMode.hashCode());
        final Object $priority = this.getPriority();
        result = result * PRIME + ($priority == null ? 43 : $priority.hashCode());
        final Object $advertiser = this.getAdvertiser();
        result = result * PRIME + ($advertiser == null ? 43 : $advertiser.hashCode());
        final Object $adTitle = this.getAdTitle();
        result = result * PRIME + ($adTitle == null ? 43 : $adTitle.hashCode());
        final Object $adDesc = this.getAdDesc();
        result = result * PRIME + ($adDesc == null ? 43 : $adDesc.hashCode());
        final Object $adIcon = this.getAdIcon();
        result = result * PRIME + ($adIcon == null ? 43 : $adIcon.hashCode());
        final Object $adImage = this.getAdImage();
        result = result * PRIME + ($adImage == null ? 43 : $adImage.hashCode());
        final Object $cachePlacementId = this.getCachePlacementId();
        result = result * PRIME + ($cachePlacementId == null ? 43 : $cachePlacementId.hashCode());
        final Object $cacheSourceId = this.getCacheSourceId();
        result = result * PRIME + ($cacheSourceId == null ? 43 : $cacheSourceId.hashCode());
        final Object $cachePlacementPriority = this.getCachePlacementPriority();
        result = result * PRIME + ($cachePlacementPriority == null ? 43 : $cachePlacementPriority.hashCode());
        final Object $currentPlacementId = this.getCurrentPlacementId();
        result = result * PRIME + ($currentPlacementId == null ? 43 : $currentPlacementId.hashCode());
        final Object $currentSourceId = this.getCurrentSourceId();
        result = result * PRIME + ($currentSourceId == null ? 43 : $currentSourceId.hashCode());
        final Object $currentPlacementPriority = this.getCurrentPlacementPriority();
        result = result * PRIME + ($currentPlacementPriority == null ? 43 : $currentPlacementPriority.hashCode());
        // The result depends on mutable fields such as the timestamps, so a bean kept in a hash
        // set, or used as a map key, cannot be found again once a setter changes any of them.
        return result;
    }

    /**
     * 从开始展示到当前系统时间经过了多少毫秒。
     *
     * @return 从开始展示到当前系统时间之间的毫秒数。如果 {@code startShowTime} 不大于 0，则返回 0。
     */
    public long getShowAgeMillis() {
        // Math.max clamps the result to 0 when startShowTime is later than the system clock.
        // Example: startShowTime 1000 with a current time of 1500 gives 500, and with a current
        // time of 900 gives 0.
        return startShowTime <= 0 ? 0 : Math.max(0, System.currentTimeMillis() - startShowTime);
    }

    public void setAdMode(String adMode) {
        this.adMode = adMode;
    }

    /**
     * fromPositionConfig fills this from the config's module id.
     */
    public void setAdModule(String adModule) {
        this.adModule = adModule;
    }

    public void setAdModuleName(String adModuleName) {
        this.adModuleName = adModuleName;
    }

    public void setAdStyle(String adStyle) {
        this.adStyle = adStyle;
    }

    /**
     * 从开始展示到当前系统时间经过了多少毫秒。
     *
     * @return 从开始展示到当前系统时间之间的毫秒数。如果 {@code startShowTime} 不大于零，则返回 0。
     */
    public long getTimeSinceShow() {
        // Same expression as getShowAgeMillis, so both give the same value when read in the same
        // millisecond.
        return startShowTime <= 0 ? 0 : Math.max(0, System.currentTimeMillis() - startShowTime);
    }

    public String getAdMode() {
        return adMode;
    }

    public String getAdModule() {
        return adModule;
    }

    public String getAdModuleName() {
        return adModuleName;
    }

    public void setCachePlacementPriority(String cachePlacementPriority) {
        this.cachePlacementPriority = cachePlacementPriority;
    }

    public void setCacheSourceId(String cacheSourceId) {
        this.cacheSourceId = cacheSourceId;
    }

    /**
     * 从开始展示到当前系统时间之间的毫秒数。
     *
     * @return 从开始展示到当前时间的经过时间（以毫秒为单位）。
     * 如果 {@code startShowTime} 不大于零，则返回 0。
     */
    public long getElapsedSinceShowMillis() {
        // Identical to getShowAgeMillis and getTimeSinceShow; each call reads the clock again, so
        // two of these getters called one after the other can differ by the time that passed
        // between them.
        return startShowTime <= 0 ? 0 : Math.max(0, System.currentTimeMillis() - startShowTime);
    }

    @Override
    public String toString() {
        // Built only from getters declared in this class, so cpAdPosId and the other position
        // values that fromPositionConfig sets through parent setters do not appear; null strings
        // print as "null".
        return "StatisticsAdBean(stgType=" + this.getStgType() + ", stgId=" + this.getStgId() + ", crowdId=" + this.getCrowdId() + ", adModule=" + this.getAdModule() + ", adModuleName=" + this.getAdModuleName() + ", configResultCode=" + this.getConfigResultCode() + ", configResultMessage=" + this.getConfigResultMessage() + ", impressionType=" + this.getImpressionType() + ", stratifyBestWaiting=" + this.getStratifyBestWaiting() + ", fillCount=" + this.getFillCount() + ", unitRequestNum=" + this.getUnitRequestNum() + ", unitRequestType=" + this.getUnitRequestType() + ", impressionOrder=" + this.getImpressionOrder() + ", sourceId=" + this.getSourceId() + ", placementId=" + this.getPlacementId() + ", mediation=" + this.getMediation() + ", mediationId=" + this.getMediationId() + ", adType=" + this.getAdType() + ", adStyle=" + this.getAdStyle() + ", adStyleName=" + this.getAdStyleName() + ", adMode=" + this.getAdMode() + ", priority=" + this.getPriority() + ", weight=" + this.getWeight() + ", adEcpm=" + this.getAdEcpm() + ", advertiser=" + this.getAdvertiser() + ", adTitle=" + this.getAdTitle() + ", adDesc=" + this.getAdDesc() + ", adIcon=" + this.getAdIcon() + ", adImage=" + this.getAdImage() + ", startRequestTime=" + this.getStartRequestTime() + ", finishRequestTime=" + this.getFinishRequestTime() + ", startShowTime=" + this.getStartShowTime() + ", cachePlacementId=" + this.getCachePlacementId() + ", cacheSourceId=" + this.getCacheSourceId() + ", cachePlacementEcpm=" + this.getCachePlacementEcpm() + ", cachePlacementPriority=" + this.getCachePlacementPriority() + ", currentPlacementId=" + this.getCurrentPlacementId() + ", currentSourceId=" + this.getCurrentSourceId() + ", currentPlacementEcpm=" + this.getCurrentPlacementEcpm() + ", currentPlacementPriority=" + this.getCurrentPlacementPriority() + ", cacheTake=" + this.getCacheTake() + ")";
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setCurrentPlacementId(String currentPlacementId) {
        this.currentPlacementId = currentPlacementId;
    }

    public void setCurrentPlacementPriority(String currentPlacementPriority) {
        this.currentPlacementPriority = currentPlacementPriority;
    }

    public void setCurrentSourceId(String currentSourceId) {
        this.currentSourceId = currentSourceId;
    }

    public void setImpressionType(String impressionType) {
        this.impressionType = impressionType;
    }

    public double getCachePlacementEcpm() {
        return cachePlacementEcpm;
    }

    /**
     * 根据 PositionConfigBean 中的配置数据生成 StatisticsAdBean 实例。
     *
     * @param positionConfigBean 用于初始化 StatisticsAdBean 的位置配置
     * @return 一个 StatisticsAdBean 实例，已经通过给定的 PositionConfigBean 中的数据进行了初始化
     */
    public static StatisticsAdBean fromPositionConfig(PositionConfigBean positionConfigBean) {
        // Copies eight values; every other field keeps its default, so stratifyBestWaiting is -1,
        // the counters and timestamps are 0 and the remaining strings are null. A null argument
        // throws NullPointerException at the first getter call.
        StatisticsAdBean adBean = new StatisticsAdBean();
        adBean.setCpAdPosId(positionConfigBean.getCpAdPosId());
        adBean.setVAdPosId(positionConfigBean.getVAdPosId());
        adBean.setAdPosName(positionConfigBean.getAdPosName());
        adBean.setAdPositionType(positionConfigBean.getAdPositionType());
        // stgId is copied but stgType is not, so a bean built this way has stgType null.
        adBean.setStgId(positionConfigBean.getStgId());
        adBean.setCrowdId(positionConfigBean.getCrowdId());
        adBean.setAdModule(positionConfigBean.getModuleId());
        adBean.setAdModuleName(positionConfigBean.getModuleName());
        return adBean;
    }

    public void setMediationId(String mediationId) {
        this.mediationId = mediationId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getConfigResultCode() {
        return configResultCode;
    }

    public String getConfigResultMessage() {
        return configResultMessage;
    }

    public void setUnitRequestType(String unitRequestType) {
        this.unitRequestType = unitRequestType;
    }

    /**
     * This is the end point of getRequestDuration and the start point of getShowDelay. Leaving it
     * at 0 makes getShowDelay return 0, and makes getRequestDuration return 0 for any positive
     * start time.
     */
    public void setFinishRequestTime(long finishRequestTime) {
        this.finishRequestTime = finishRequestTime;
    }

    public void setConfigResultCode(int configResultCode) {
        this.configResultCode = configResultCode;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    /**
     * Passing -1 restores the field's initial value.
     */
    public void setStratifyBestWaiting(long stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public double getAdEcpm() {
        return adEcpm;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setCachePlacementId(String cachePlacementId) {
        this.cachePlacementId = cachePlacementId;
    }

    /**
     * 从广告开始请求到广告完成请求所经历的时间（毫秒）。
     *
     * @return 请求完成所经历的毫秒数。如果 {@code startRequestTime} 小于或等于 0，则返回 0。
     */
    public long getRequestDuration() {
        // Only the start time is guarded; an unset finish of 0 gives a negative difference, which
        // Math.max turns into 0. Example: start 1000 and finish 1350 give 350; start 1000 and
        // finish 0 give 0.
        return startRequestTime <= 0 ? 0 : Math.max(0, finishRequestTime - startRequestTime);
    }

    public String getAdStyle() {
        return adStyle;
    }

    public String getAdStyleName() {
        return adStyleName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setMediation(String mediation) {
        this.mediation = mediation;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * A value of 0 or less makes getRequestDuration return 0 whatever the finish time.
     */
    public void setStartRequestTime(long startRequestTime) {
        this.startRequestTime = startRequestTime;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public void setAdStyleName(String adStyleName) {
        this.adStyleName = adStyleName;
    }

    public void setConfigResultMessage(String configResultMessage) {
        this.configResultMessage = configResultMessage;
    }

    public void setCacheTake(long cacheTake) {
        this.cacheTake = cacheTake;
    }

    /**
     * Stored as given; a NaN is kept and compares equal to another NaN in equals.
     */
    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }

    /**
     * 开始展示后经过的时间，单位为毫秒。
     *
     * @return 自开始展示以来经过的毫秒数。如果 {@code startShowTime} 不大于 0，则返回 0。
     */
    public long getShowElapsedTime() {
        // The fourth copy of the show-age formula; a startShowTime of 0 or less, including its
        // unset default of 0, returns 0 rather than the current epoch time.
        return startShowTime <= 0 ? 0 : Math.max(0, System.currentTimeMillis() - startShowTime);
    }

    /**
     * 计算从请求完成到开始展示的延迟时间，单位为毫秒。
     *
     * @return 延迟时间，如果 {@code finishRequestTime} 不大于 0，则返回 0；否则返回开始展示时间与完成请求时间之差，且不小于 0。
     */
    public long getShowDelay() {
        // Only the finish time is guarded; if the show has not been recorded yet, a startShowTime
        // of 0 makes the difference negative and the result 0. Example: finish 2000 and show 2600
        // give 600.
        return finishRequestTime <= 0 ? 0 : Math.max(0, startShowTime - finishRequestTime);
    }
}
