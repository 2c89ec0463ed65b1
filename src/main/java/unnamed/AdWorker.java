/*
 * Drives one ad request for a single physical position. It resolves the position's config, chooses
 * where the ad comes from, builds a linked chain of AdGroup nodes, and loads and shows ads through
 * that chain while recording statistics. Each public load entry point resets the flag bits, sets
 * the bit for its mode and calls doLoad. doLoad either reuses a cached or supplied AdLoader, or
 * requests config and continues in LoadCallback. Results reach callers through one ListenerGroup
 * over the shared listener list, which also clears the loading guard. Per-request statistics are
 * kept in statMap under a key from StatisticsReporter.newStatKey and are sent by reportStat.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdWorker {

    public static final String LOG_TAG = "xmscenesdk";
    /**
     * Mode bits are combined in flags and tested with hasFlag. The load entry points clear flags
     * first, so after any of them exactly one mode bit is set.
     */
    public static final int FLAG_DEFAULT = 1;
    public static final int FLAG_SERIAL = 2;
    public static final int FLAG_CACHE = 4;
    public static final int FLAG_SET_65536 = 65536;
    public static final int FLAG_LOADER = 16;
    public static final int FLAG_BIG_CACHE = 256;

    /**
     * Passed on to every group factory. destroy sets it to null once the chain is torn down.
     */
    public AdWorkerParams workerParams;

    /**
     * Passed to the builders, the factories and ErrorReporter. destroy sets it to null after
     * tearing down a finished chain.
     */
    public Context context;

    /**
     * 产品位Id
     */
    public final String productPosId;

    /**
     * 物理位ID
     */
    public final String physicalPosId;

    /**
     * 虚拟位ID
     */
    public String vAdPosId;

    /**
     * 真实广告位ID
     */
    public String targetPosId;

    /**
     * The same request object is passed to LayeredWorkerFactory and handed on by cloneWith.
     * updatePath changes its ad path in place.
     */
    public SceneAdRequest request;

    /**
     * A copy-on-write list, so listeners can be added while the ListenerGroup is iterating over
     * it. addListenerFirst puts the constructor's listener at index 0.
     */
    public List<IAdListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Always the ListenerGroup wrapper built by addListenerFirst, never a raw caller listener.
     * Code in this class notifies callers only through this field.
     */
    public IAdListener listener;

    /**
     * 对某一个物理位广告的加载和展示操作
     */
    public AdGroup worker;
    /**
     * 广告加载成功或失败的回调是否已触发
     */
    public boolean registered;

    /**
     * Set only by setLoader. It is used when the FLAG_LOADER bit is set, either directly in doLoad
     * or later in LoadCallback.
     */
    public AdLoader loader;

    /**
     * Set at the start of each doLoad that passes the init and destroyed checks. createWorker
     * measures the config wait against it.
     */
    public long loadStartTime;
    /**
     * Set at construction, then reset by LoadCallback to the time the group chain was created.
     */
    public long createTime;

    /**
     * Set by buildCacheWorker on this worker. The same method also sets it on the worker that
     * originally loaded the cached AdLoader.
     */
    public boolean fromCache;

    /**
     * Supplied by setCacheInfo. reportStat uses it to compare the cached source with the newly
     * loaded one.
     */
    public CachePriceInfo cacheInfo;

    /**
     * 该AdWorker对象调用destroy方法后改为true
     */
    public volatile AtomicBoolean destroyed = new AtomicBoolean();

    /**
     * 保存本次操作的对应的 flag
     */
    public int flags = 0;

    /**
     * 是否正在加载中
     */
    public final AtomicBoolean loading;

    /**
     * 键为统计标识
     */
    public final HashMap<String, AdPosStat> statMap = new HashMap<>();

    /**
     * Created lazily, and only appended to when SceneAdSdk.isDebug() is true.
     */
    public StringBuilder debugLog;
    /**
     * Static, so it holds the tag built by the most recently constructed AdWorker for every
     * instance.
     */
    public static String groupLogTag;

    /**
     * 设置扩展配置
     * @param adWorkerParams 扩展配置
     * @param listener 广告加载监听
     */
    public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams adWorkerParams, IAdListener listener) {

        // The ID mapping below runs before the final ID fields are read anywhere. When the request
        // ID is not a product ID, productPosId stays null, and requestConfig receives that null.
        this.context = context;
        // 请求中的ID为产品位ID时映射为物理位ID
        if (PositionIdMapper.getInstance().isProductPosId(request.getAdPositionId())) {
            productPosId = request.getAdPositionId();
            physicalPosId = PositionIdMapper.getInstance().getPhysicalPosId(productPosId);
        } else {
            productPosId = null;
            physicalPosId = request.getAdPositionId();
        }

        this.workerParams = adWorkerParams;
        // Listener wiring must run before any load so that the listener field is never null
        // afterwards. A null argument is still inserted into the list.
        addListenerFirst(listener);
        this.request = request;
        createTime = System.currentTimeMillis();
        // Example: a physicalPosId of "123" gives the tag "xmscenesdk_StratifyGroup_123".
        groupLogTag = "xmscenesdk_StratifyGroup_" + physicalPosId;
        // Starts false. Only the default-mode path in doLoad sets it true, and resetLoading and
        // finishLoading clear it.
        loading = new AtomicBoolean(false);
    }

    /**
     * 设置扩展配置
     *
     * @param adWorkerParams 扩展配置
     */
    public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams adWorkerParams) {

        this(context, request, adWorkerParams, null);
    }

    /**
     * 使用默认配置
     */
    public AdWorker(Context context, @NonNull SceneAdRequest request) {

        this(context, request, null, null);
    }

    /**
     * 使用串行加载方式
     */
    public void loadSerial() {

        // Clearing flags first makes this the only mode bit set for this load.
        clearState();
        addFlag(FLAG_SERIAL);
        doLoad();
    }

    public void setFlag256() {
        // Adds the bit without clearing the others. Any later entry point that calls clearState
        // removes it again.
        addFlag(FLAG_BIG_CACHE);
    }

    /**
     * 利用加载好的 loader 进行加载
     */
    public void setLoader(AdLoader loader) {

        clearState();
        addFlag(FLAG_LOADER);
        // The loader must be stored before doLoad, because the loader-mode branch there and in
        // LoadCallback reads this field.
        this.loader = loader;
        doLoad();
    }

    public void setCacheInfo(CachePriceInfo cacheInfo) {

        clearState();
        addFlag(FLAG_CACHE);
        // Stored before doLoad so that createWorker and reportStat see the cache baseline for this
        // load.
        this.cacheInfo = cacheInfo;
        doLoad();
    }

    /**
     * 使用默认方式加载广告
     */
    public void loadDefault() {

        clearState();
        addFlag(FLAG_DEFAULT);
        doLoad();
    }

    /**
     * Sets FLAG_SET_65536, which isBigCacheFlag tests. createWorker then builds a serial-style
     * chain.
     */
    public void loadWithBigCache() {

        clearState();
        addFlag(FLAG_SET_65536);
        doLoad();
    }

    /**
     * Control path. Without SDK init it fails right away. A destroyed worker stops silently.
     * Default mode may stop for the virtual-position registry, the loading guard, an unshown
     * filled ad or a cached loader. Loader mode with a known position builds from the supplied
     * loader. Every other case requests config asynchronously through LoadCallback.
     */
    private void doLoad() {

        if (!SceneAdSdk.hasSdkInit()) {
            if (listener != null) {
                listener.onAdFailed("pleases init sdk first");
            }
            return;
        }

        // Stops only after the init check, so an uninitialised SDK reports a failure even for a
        // destroyed worker.
        if (isDestroyed()) {
            LogUtils.loge(LOG_TAG, "AdWorker 已经执行destroy() 了");
            return;
        }

        // The position config comes from PositionConfigHelper for the physical ID and may be null.
        // Each use below checks for null first.
        loadStartTime = System.currentTimeMillis();
        //获取轮训配置
        PositionConfigBean position = PositionConfigHelper.getPositionConfig(physicalPosId);
        //如果为默认配置，优先使用缓存
        if (isDefaultFlag()) {

            if (null != position) {
                vAdPosId = position.getVAdPosId();
                // targetPosId is the virtual ID when one is set, else the physical ID. Example:
                // vAdPosId "" gives targetPosId = physicalPosId.
                targetPosId = TextUtils.isEmpty(vAdPosId) ? physicalPosId : vAdPosId;
                //如果虚拟位id不为null，则由虚拟位管理器判断是否需要进行加载
                if (!TextUtils.isEmpty(vAdPosId)) {
                    // When another worker is already loading the same virtual position, the
                    // registry keeps this worker and this load stops before the loading guard is
                    // set.
                    if (VirtualPosRegistry.getInstance().interceptLoad(vAdPosId, this)) {
                        LogUtils.logv(LOG_TAG, physicalPosId + " " + vAdPosId + " 该广告有相同虚拟位在加载");
                        return;
                    } else {
                        LogUtils.logv(LOG_TAG, physicalPosId + " " + vAdPosId + " 该广告作为虚拟位宿主在加载");
                    }
                }
            }
            //正在加载中则拦截重复加载
            if (!loading.compareAndSet(false, true)) {
                LogUtils.loge(LOG_TAG, "当前 AdWorker 正在加载中，拦截load重复加载");
                return;
            }
            // Only checked while part of the chain is unfinished. Once every group has finished, a
            // new load goes ahead.
            if (!isAllLoaded()) {
                AdLoader adLoader = getLoader();
                //当前 AdWorker 有广告填充但未展示，拦截load重复加载
                if (adLoader != null && !adLoader.isHasTransferShow()) {
                    LogUtils.loge(LOG_TAG, "当前 AdWorker 有广告填充但未展示，拦截load重复加载");
                    if (listener != null) {
                        // This goes through the ListenerGroup wrapper, so it also clears the
                        // loading bit just set and marks registered true.
                        listener.onAdLoaded();
                    }
                    return;
                }
            }
            if (null != position) {
                vAdPosId = position.getVAdPosId();
                targetPosId = TextUtils.isEmpty(vAdPosId) ? physicalPosId : vAdPosId;
                // With caching enabled, a cached loader for targetPosId ends the load here. With
                // caching disabled, any cached loaders for that ID are dropped.
                if (position.isEnableCache()) {
                    //判断缓存中是否存在适用于当前的广告源
                    AdLoader loader = AdCacheManager.getInstance().getCachedLoader(targetPosId);
                    if (null != loader) {
                        buildCacheWorker(position, loader);
                        return;
                    }
                } else {
                    AdCacheManager.getInstance().clearCache(targetPosId);
                }
            }
        }
        // Loader mode returns here even when no loader was supplied, and then no config request is
        // made. When the position is null, the request below runs and LoadCallback handles loader
        // mode instead.
        if (isLoaderFlag() && null != position) {
            vAdPosId = position.getVAdPosId();
            targetPosId = TextUtils.isEmpty(vAdPosId) ? physicalPosId : vAdPosId;
            if (null != loader) {
                buildWorkerFromLoader(position, loader);
                LogUtils.logv(LOG_TAG, physicalPosId + " " + vAdPosId + " 该广告从其他物理位加载虚拟位中获取广告源");
            }
            return;
        }
        LogUtils.logv(LOG_TAG, physicalPosId + "广告配置开始请求数据");
        // A fresh key per config request keeps the statistics of repeated loads apart in statMap.
        // The request start time stored here is read by both LoadCallback methods.
        String statKey = StatisticsReporter.newStatKey();
        AdPosStat stat = getOrCreateStat(statKey);
        stat.setRequestStartTime(System.currentTimeMillis());
        AdConfigManager.getInstance(context).requestConfig(productPosId, physicalPosId, new LoadCallback(this, statKey));

    }

    /**
     * 通过缓存中的 {@link AdLoader} 构建本次操作的 {@link AdGroup}
     */
    private void buildCacheWorker(PositionConfigBean positionConfigBean,
            AdLoader cacheAdLoader) {
        WorkerBuilder workerBuilder = new WorkerBuilder();
        workerBuilder.setAdWorker(this);
        workerBuilder.setPositionId(physicalPosId);
        workerBuilder.setListener(listener);
        workerBuilder.setContext(context);
        workerBuilder.setParams(workerParams);
        workerBuilder.setStgId(positionConfigBean.getStgId());
        workerBuilder.setAdPositionType(positionConfigBean.getAdPositionType());
        workerBuilder.setSessionId(cacheAdLoader.getSessionId());
        // The AdLoader keeps a reference to the worker that loaded it. That worker is marked as
        // served from cache, and its statistics get cache type "0" unless it was itself a
        // cache-flag load.
        if (null != cacheAdLoader.getTargetWorker()) {
            cacheAdLoader.getTargetWorker().fromCache = true;
            if (!cacheAdLoader.getTargetWorker().isCacheFlag()) {
                cacheAdLoader.getStatisticsAdBean().setCacheType("0");
            }
        }
        worker = AdWorkerFactory.create(workerBuilder, cacheAdLoader);
        fromCache = true;
        appendDebugLog("广告源：" + cacheAdLoader.getSource().getSourceType());
        appendDebugLog("策略中的优先级：" + cacheAdLoader.getPriorityS());
        appendDebugLog("优先级中的权重：" + cacheAdLoader.getWeightL());
        appendDebugLog("是否从缓存获取：" + true);
        appendDebugLog("广告源ID：" + cacheAdLoader.getPositionId());
        // A single group is created and loaded, with no config request.
        worker.load();
    }

    /**
     * 通过已加载的 {@link AdLoader} 构建本次操作的 {@link AdGroup}
     *
     */
    private void buildWorkerFromLoader(PositionConfigBean positionConfigBean,
            AdLoader adLoader) {
        WorkerBuilder workerBuilder = new WorkerBuilder();
        workerBuilder.setAdWorker(this);
        workerBuilder.setPositionId(physicalPosId);
        workerBuilder.setListener(listener);
        workerBuilder.setContext(context);
        workerBuilder.setParams(workerParams);
        workerBuilder.setStgId(positionConfigBean.getStgId());
        workerBuilder.setAdPositionType(positionConfigBean.getAdPositionType());
        workerBuilder.setSessionId(adLoader.getSessionId());
        worker = AdWorkerFactory.create(workerBuilder, adLoader);
        appendDebugLog("广告源：" + adLoader.getSource().getSourceType());
        appendDebugLog("策略中的优先级：" + adLoader.getPriorityS());
        appendDebugLog("优先级中的权重：" + adLoader.getWeightL());
        appendDebugLog("是否从缓存获取：" + false);
        appendDebugLog("广告源ID：" + adLoader.getPositionId());
        worker.load();
    }

    /**
     * 根据 {@link PositionConfigBean} 生成本次操作的 {@link AdGroup}
     */
    private void createWorker(String statKey,
            PositionConfigBean positionConfigBean) {

        if (null == positionConfigBean.getAdConfig()) {
            return;
        }
        if (null != worker) {
            // Any previous chain is torn down before being replaced, so two chains never stay
            // attached to one worker.
            worker.destroy();
        }
        // Example: doLoad started at 1000 ms and config arrived at 1350 ms, so loadDuration is 350
        // ms.
        long loadDuration = System.currentTimeMillis() - loadStartTime;
        //使用串行加载时生成串行加载的控制类
        worker = LayeredWorkerFactory
                .create(statKey, isSerialFlag() || isCacheFlag() || isBigCacheFlag(),
                        context, this, physicalPosId, positionConfigBean, listener,
                        workerParams, request, loadDuration);
    }

    /**
     * 广告配置请求的回调类
     */
    public static class LoadCallback implements AdLoadListener {

        public final String statKey;
        public final AdWorker outerWorker;

        public LoadCallback(AdWorker outerWorker, String statKey) {
            this.statKey = statKey;
            this.outerWorker = outerWorker;
        }

        public static AdWorker getOuterWorker(LoadCallback callback) {
            return callback.outerWorker;
        }

        @Override
        public void onLoadSuccess(final PositionConfigBean positionConfigBean) {

            if (outerWorker.isDestroyed()) {
                return;
            }
            outerWorker.vAdPosId = positionConfigBean.getVAdPosId();
            outerWorker.targetPosId = TextUtils.isEmpty(outerWorker.vAdPosId) ? outerWorker.physicalPosId : outerWorker.vAdPosId;
            // Same cache lookup as in doLoad. It is repeated here because config may be fetched
            // only after doLoad found no local position config.
            if (outerWorker.isDefaultFlag() && positionConfigBean.isEnableCache()) {
                //判断缓存中是否存在适用于当前的广告源
                AdLoader loader = AdCacheManager.getInstance()
                        .getCachedLoader(outerWorker.targetPosId);
                if (null != loader) {
                    AdWorker.buildCacheWorkerOf(outerWorker, positionConfigBean, loader);
                    return;
                }
            }
            // Reached when doLoad had no position config in loader mode and fell through to the
            // config request.
            if (outerWorker.isLoaderFlag() && null != outerWorker.loader) {
                buildWorkerFromLoaderOf(outerWorker, positionConfigBean, outerWorker.loader);
                LogUtils.logv(LOG_TAG,
                        outerWorker.physicalPosId + " " + outerWorker.vAdPosId + " 该广告从其他物理位加载虚拟位中获取广告源");
                return;
            }
            int positionType = positionConfigBean.getAdPositionType();

            //用于统计展示默认最优层广告等待结束时长
            int stratifyBestWaiting = PositionIdMapper.getInstance().getTypeConfig(positionType).bestWaitingTime;
            AdPosStat stat = AdWorker.getStatOf(outerWorker, statKey);
            long stratifyStartTime = stat.getRequestStartTime();
            // An empty config with a strategy ID counts as a successful config request with no
            // ads. It is reported with error code 0, and callers get onAdFailed carrying the
            // position name.
            if (positionConfigBean.isEmpty() && !TextUtils
                    .isEmpty(positionConfigBean.getStgId())) {
                StatisticsAdBean statisticsAdBean = StatisticsAdBean.fromPositionConfig(positionConfigBean);
                statisticsAdBean.setStatKey(statKey);
                statisticsAdBean.setPositionId(outerWorker.physicalPosId);
                // 广告请求开始时间
                statisticsAdBean.setStartTime(stratifyStartTime);
                // Cache type rule used throughout: "2" for a cache-flag load, otherwise "0" when
                // the config is marked as cache and "1" when it is not.
                if (outerWorker.isCacheFlag()) {
                    statisticsAdBean.setCacheType("2");
                } else {
                    statisticsAdBean.setCacheType(positionConfigBean.isCache() ? "0" : "1");
                }
                statisticsAdBean.setEndTime(System.currentTimeMillis());
                statisticsAdBean.setErrorCode(0);
                statisticsAdBean.setBestWaitingTime((long) stratifyBestWaiting);
                StatisticsReporter.reportConfigRequest(statisticsAdBean);
                MainThreadHandler.runOnMain(() -> {
                    outerWorker.appendDebugLog(positionConfigBean.getAdPosName());
                    if (null != getListenerOf(outerWorker)) {
                        getListenerOf(outerWorker).onAdFailed(positionConfigBean.getAdPosName());
                    }
                });
                return;
            }

            long loadCompleteTime = System.currentTimeMillis();
            // reportStat later measures the ad result from this config-loaded time.
            stat.setConfigLoadedTime(loadCompleteTime);

            // This bean starts at config-loaded time and is kept in AdPosStat as the fallback for
            // reportStat. The second bean below starts at request time and is reported now as the
            // config request.
            StatisticsAdBean statisticsAdBean = StatisticsAdBean.fromPositionConfig(positionConfigBean);
            statisticsAdBean.setStatKey(statKey);
            statisticsAdBean.setPositionId(outerWorker.physicalPosId);
            statisticsAdBean.setCpAdPosId(positionConfigBean.getCpAdPosId());
            statisticsAdBean.setVAdPosId(positionConfigBean.getVAdPosId());
            statisticsAdBean.setAdPosName(positionConfigBean.getAdPosName());
            statisticsAdBean.setAdPositionType(positionConfigBean.getAdPositionType());
            // 广告配置请求结束时间
            statisticsAdBean.setStartTime(loadCompleteTime);
            if (outerWorker.isCacheFlag()) {
                statisticsAdBean.setCacheType("2");
            } else {
                statisticsAdBean.setCacheType(positionConfigBean.isCache() ? "0" : "1");
            }
            statisticsAdBean.setBestWaitingTime(stratifyBestWaiting);
            ArrayList<PositionConfigBean.PositionConfigItem> configArrays = positionConfigBean
                    .getAdConfig();
            // Records the priority of the last config item. For items with priorities 1, 2, 3 in
            // that order, priorityS becomes "3".
            if (null != configArrays && configArrays.size() > 0) {
                statisticsAdBean.setPriorityS(
                        String.valueOf(configArrays.get(configArrays.size() - 1).getPriorityS()));
            }
            stat.setStatisticsBean(statisticsAdBean);

            StatisticsAdBean positionConfigBeanStatistics = StatisticsAdBean
                    .fromPositionConfig(positionConfigBean);

            positionConfigBeanStatistics.setStatKey(statKey);
            positionConfigBeanStatistics.setPositionId(outerWorker.physicalPosId);
            positionConfigBeanStatistics.setCpAdPosId(positionConfigBean.getCpAdPosId());
            positionConfigBeanStatistics.setVAdPosId(positionConfigBean.getVAdPosId());
            positionConfigBeanStatistics.setAdPosName(positionConfigBean.getAdPosName());
            positionConfigBeanStatistics.setAdPositionType(positionConfigBean.getAdPositionType());
            // 广告请求开始时间
            positionConfigBeanStatistics.setStartTime(stratifyStartTime);
            if (outerWorker.isCacheFlag()) {
                positionConfigBeanStatistics.setCacheType("2");
            } else {
                positionConfigBeanStatistics.setCacheType(positionConfigBean.isCache() ? "0" : "1");
            }
            positionConfigBeanStatistics.setEndTime(System.currentTimeMillis());
            positionConfigBeanStatistics.setErrorCode(0);
            positionConfigBeanStatistics.setBestWaitingTime(stratifyBestWaiting);
            StatisticsReporter.reportConfigRequest(positionConfigBeanStatistics);

            outerWorker.appendDebugLog("产品位ID：" + getProductPosIdOf(outerWorker));
            outerWorker.appendDebugLog("物理位ID：" + getPhysicalPosIdOf(outerWorker));
            outerWorker.appendDebugLog("全局物理位ID：" + positionConfigBean.getCpAdPosId());
            outerWorker.appendDebugLog("虚拟广告位ID：" + positionConfigBean.getVAdPosId());
            outerWorker.appendDebugLog("广告位名称：" + positionConfigBean.getAdPosName());
            outerWorker.appendDebugLog("策略ID：" + positionConfigBean.getStgId());
            LogUtils.logd(LOG_TAG,
                    "产品位ID：" + getProductPosIdOf(outerWorker) + "，物理位ID：" + getPhysicalPosIdOf(outerWorker)
                            + "广告配置请求成功");
            LogUtils.logd(LOG_TAG,
                    "产品位ID：" + getProductPosIdOf(outerWorker) + "，物理位ID："
                            + getPhysicalPosIdOf(outerWorker) + "广告配置间隔时间:"
                            + positionConfigBean.getIntervalTime() +
                            "秒");
            if (null != positionConfigBean.getAdConfig()) {
                LogUtils.logd(LOG_TAG,
                        "产品位ID：" + getProductPosIdOf(outerWorker) + "，物理位ID：" + getPhysicalPosIdOf(outerWorker)
                                + "广告配置数组:"
                                + positionConfigBean.getAdConfig().toString());
            }
            //进行worker生成
            createWorkerOf(outerWorker, statKey, positionConfigBean);
            if (null == getWorkerOf(outerWorker)) {
                LogUtils.loge(LOG_TAG, "产品位ID：" + getProductPosIdOf(outerWorker) + "，物理位ID："
                        + getPhysicalPosIdOf(outerWorker) + "，广告配置解析获取loader为空");
                MainThreadHandler.runOnMain(() -> {
                    // Under cache flag, a missing chain means no source beat the cached eCPM, so
                    // the stat is reported here before callers are told of the failure.
                    if (outerWorker.isCacheFlag()) {
                        LogUtils.logi(groupLogTag,
                                "未加载广告源无大于缓存广告源ecpm");
                        outerWorker.reportStat(statKey);
                    }
                    if (null != getListenerOf(outerWorker)) {
                        getListenerOf(outerWorker).onAdFailed(
                                "产品位ID：" + getProductPosIdOf(outerWorker) + "，物理位ID："
                                        + getPhysicalPosIdOf(outerWorker) + "，广告配置解析获取loader为空");
                    }
                });
                // Failure code 2 is used for a config that yields no loader. onLoadFailed uses 3.
                ErrorReporter.getInstance(getContextOf(outerWorker))
                        .report(2, getPhysicalPosIdOf(outerWorker),
                                "", "", "广告配置解析获取loader为空");
                return;
            }
            setCreateTime(outerWorker, System.currentTimeMillis());
            //记录加载方式
            updateLoadModeOf(outerWorker, statKey);
            LogUtils.logd(LOG_TAG,
                    "开始第一个广告分层组加载 物理位ID:" + getProductPosIdOf(outerWorker));
            if (outerWorker.isDefaultFlag() && !TextUtils
                    .isEmpty(getVAdPosIdOf(outerWorker))) {
                // Same virtual-position check as in doLoad. It is needed here when doLoad had no
                // local config and so could not check.
                if (VirtualPosRegistry.getInstance().interceptLoad(getVAdPosIdOf(outerWorker), outerWorker)) {
                    LogUtils.logv(LOG_TAG,
                            getPhysicalPosIdOf(outerWorker) + " " + getVAdPosIdOf(outerWorker) + " 该广告有相同虚拟位在加载");
                    return;
                } else {
                    LogUtils.logv(LOG_TAG,
                            getPhysicalPosIdOf(outerWorker) + " " + getVAdPosIdOf(outerWorker) + " 该广告作为虚拟位宿主在加载");
                }
            }
            // Started before the timer is posted, so the timer covers the full load of the chain.
            getWorkerOf(outerWorker).load();
            // Example: three groups with a 5000 ms timeout give a 15000 ms delay before
            // finishLoading runs.
            int delayDestroyTime = outerWorker.getWorkerCount() * getWorkerOf(outerWorker).getTimeout();
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLoadOf(getOuterWorker(LoadCallback.this));
                }
            }, delayDestroyTime);
        }

        @Override
        public void onLoadFailed(int errorCode, String errorMsg) {

            if (outerWorker.isDestroyed()) {
                return;
            }
            AdPosStat stat = getStatOf(outerWorker, statKey);
            long requestTime = stat.getRequestStartTime();
            LogUtils.loge(null, getPhysicalPosIdOf(outerWorker) + errorMsg);
            long adLoadTime = System.currentTimeMillis() - requestTime;
            LogUtils.logi(null,
                    "请求广告" + getPhysicalPosIdOf(outerWorker) + "配置耗时： " + adLoadTime);
            StatisticsAdBean positionConfigBeanStatistics = new StatisticsAdBean();
            positionConfigBeanStatistics.setStatKey(statKey);
            positionConfigBeanStatistics.setPositionId(getPhysicalPosIdOf(outerWorker));
            positionConfigBeanStatistics.setStartTime(requestTime);
            positionConfigBeanStatistics.setEndTime(System.currentTimeMillis());
            // Config never arrived, so the cache type is "2" for a cache-flag load and "1"
            // otherwise.
            if (outerWorker.isCacheFlag()) {
                positionConfigBeanStatistics.setCacheType("2");
            } else {
                positionConfigBeanStatistics.setCacheType("1");
            }
            positionConfigBeanStatistics.setErrorCode(errorCode);
            positionConfigBeanStatistics.setErrorMsg(errorMsg);
            StatisticsReporter.reportConfigRequest(positionConfigBeanStatistics);
            ErrorReporter.getInstance(getContextOf(outerWorker)).report(3, getPhysicalPosIdOf(outerWorker),
                    "", "", errorMsg);
            MainThreadHandler.runOnMain(() -> {
                outerWorker.appendDebugLog(errorMsg);
                if (null != getListenerOf(outerWorker)) {
                    getListenerOf(outerWorker).onAdFailed(errorMsg);
                }
            });
        }
    }

    /**
     * The new worker shares context, request and params but has no listener, flags, chain or
     * statistics.
     */
    public static AdWorker cloneWith(AdWorker worker) {
        return new AdWorker(worker.context, worker.request, worker.workerParams);
    }

    public static void finishLoadOf(AdWorker worker) {
        worker.finishLoading();
    }

    /**
     * Runs after the chain's timeout window. If no load callback has fired by then, the
     * virtual-position registry is told that this worker's load has finished.
     */
    private void finishLoading() {
        loading.compareAndSet(true, false);
        if (!registered) {
            VirtualPosRegistry.getInstance().onLoadFinished(this);
        }
    }

    private boolean hasFlag(int flag) {

        // Every bit of the argument must be set. Example: with flags 4, hasFlag(4) is true and
        // hasFlag(1) is false.
        return (flags & flag) == flag;
    }

    private void addFlag(int f) {
        flags |= f;
    }

    private void clearFlag(int flag) {
        int mask = ~flag;
        flags &= mask;
    }

    private void clearState() {
        // Drops every mode bit, including one added by setFlag256.
        flags = 0;
    }

    /**
     * Each call inserts at the front and builds a new ListenerGroup over the same list. Listeners
     * added later through addListener are still reached because the list is shared.
     */
    public void addListenerFirst(IAdListener listener) {
        listeners.add(0, listener);
        this.listener = new ListenerGroup(listeners) {
            @Override
            public void onAdFailed(String msg) {

                // Callers are notified first. The loading guard is cleared and registered set
                // afterwards, so finishLoading then skips the registry notice.
                super.onAdFailed(msg);
                resetLoading();
                registered = true;
            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                resetLoading();
                registered = true;
            }
        };
    }

    public static void resetLoadingOf(AdWorker worker) {
        worker.resetLoading();
    }

    private void resetLoading() {

        loading.compareAndSet(true, false);
    }

    public static boolean setRegistered(AdWorker worker, boolean registered) {
        worker.registered = registered;
        return registered;
    }

    /**
     * Walks the chain through getNext and returns false at the first unfinished group. With no
     * chain it returns true.
     */
    public boolean isAllLoaded() {
        if (worker == null) {
            return true;
        }

        AdGroup workerNode = worker;
        while (workerNode != null) {
            if (!workerNode.isFinished()) {
                return false;
            }
            workerNode = workerNode.getNext();
        }
        return true;
    }

    public void addListener(IAdListener listener) {
        listeners.add(listener);
    }

    public AdWorkerParams getWorkerParams() {
        return workerParams;
    }

    public static IAdListener getListenerOf(AdWorker worker) {
        return worker.listener;
    }

    public static Context getContextOf(AdWorker worker) {
        return worker.context;
    }

    public static String getProductPosIdOf(AdWorker worker) {
        return worker.productPosId;
    }

    public static String getPhysicalPosIdOf(AdWorker worker) {
        return worker.physicalPosId;
    }

    public static String getVAdPosIdOf(AdWorker worker) {
        return worker.vAdPosId;
    }

    public static AdLoader getLoaderOf(AdWorker worker) {
        return worker.loader;
    }

    public static long setCreateTime(AdWorker worker, long createTime) {
        worker.createTime = createTime;
        return createTime;
    }

    public String getPhysicalPosId() {

        return physicalPosId;
    }

    public static AdGroup getWorkerOf(AdWorker worker) {
        return worker.worker;
    }

    public long getCreateTime() {

        return createTime;
    }

    public static void createWorkerOf(AdWorker worker, String statKey,
            PositionConfigBean positionConfigBean) {
        worker.createWorker(statKey, positionConfigBean);
    }

    /**
     * A FillAdWorkerNode head reports its current loader. Any other head reports its succeeded
     * loader, which may be null.
     */
    public AdLoader getLoader() {
        if (worker != null) {
            if (worker instanceof FillAdWorkerNode) {
                return ((FillAdWorkerNode) worker).getCurrentLoader();
            }
            return worker.getSucceedLoader();
        } else {
            return null;
        }
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public static String setVAdPosId(AdWorker worker, String vAdPosId) {
        worker.vAdPosId = vAdPosId;
        return vAdPosId;
    }

    public String getTargetPosId() {
        return targetPosId;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isDestroyed() {

        return destroyed.get();
    }

    public boolean isCacheFlag() {

        return hasFlag(FLAG_CACHE);
    }

    public boolean isBigCacheFlag() {

        return hasFlag(FLAG_SET_65536);
    }

    public boolean isFlag256() {

        return hasFlag(FLAG_BIG_CACHE);
    }

    public boolean isDefaultFlag() {

        return hasFlag(FLAG_DEFAULT);
    }

    public boolean isSerialFlag() {

        return hasFlag(FLAG_SERIAL);
    }

    public boolean hasLoader() {
        return getLoader() != null;
    }

    public boolean isNativeRenderable() {

        return getLoader() != null && getLoader().isSupportNativeRender();
    }

    public boolean isLoaderFlag() {

        return hasFlag(FLAG_LOADER);
    }

    public static AdPosStat getStatOf(AdWorker worker, String statKey) {
        return worker.getOrCreateStat(statKey);
    }

    /**
     * Creates an empty AdPosStat the first time a key is seen. Every stat accessor goes through
     * this, so lookups never return null.
     */
    private AdPosStat getOrCreateStat(String statKey) {
        if (statMap.containsKey(statKey)) {
            return statMap.get(statKey);
        }
        AdPosStat stat = new AdPosStat();
        statMap.put(statKey, stat);
        return stat;
    }

    public static void updateLoadModeOf(AdWorker worker, String statKey) {
        worker.updateLoadMode(statKey);
    }

    /**
     * The walk stops once both kinds of group are seen. Labels: serial groups and a parent chain
     * give 混合串并行, serial groups alone give 串并行, a parent chain alone gives 并行, and neither gives
     * 串行. Groups with concurrency below 2 only help end the walk early.
     */
    private void updateLoadMode(String statKey) {

        boolean hasSerial = false;
        //组合加载
        boolean hasCombination;
        if (worker instanceof FillAdWorkerNode) {
            FillAdWorkerNode workerNode = (FillAdWorkerNode) worker;
            // Only a FillAdWorkerNode head can report a parent chain.
            hasCombination = workerNode.getParentChain() != null;
        } else {
            hasCombination = false;
        }
        boolean hashChain = false;
        //整体结构为链表，生成好后需要遍历整个链查看加载模式
        AdGroup nowWorker = worker;
        while (nowWorker != null) {
            if (nowWorker.getConcurrency() < 2) {
                hashChain = true;
            } else {
                hasSerial = true;
            }
            if (hashChain && hasSerial) {
                break;
            }
            nowWorker = nowWorker.getNext();
        }
        String loadMode = null;
        if (hasSerial) {
            if (hasCombination) {
                loadMode = "混合串并行";
            } else {
                loadMode = "串并行";
            }
        } else {
            if (hasCombination) {
                loadMode = "并行";
            } else {
                loadMode = "串行";
            }
        }
        AdPosStat stat = getOrCreateStat(statKey);
        stat.setLoadMode(loadMode);
    }

    public int getShowCount(String statKey) {
        AdPosStat stat = getOrCreateStat(statKey);
        return stat.getShowCount();
    }

    public void incrementShowCount(String statKey) {
        AdPosStat stat = getOrCreateStat(statKey);
        stat.setShowCount(stat.getShowCount() + 1);
    }


    /**
     * Counts the nodes reached through getNext. Example: head → A → B gives 3, and no chain gives
     * 0.
     */
    public int getWorkerCount() {
        int count = 0;
        AdGroup workerNode = this.worker;
        while (workerNode != null) {
            workerNode = workerNode.getNext();
            count++;
        }
        return count;
    }

    public AdSource getSource() {
        AdLoader loader = getLoader();
        return loader != null ? loader.getSource() : null;
    }

    public Double getCacheEcpm() {
        // Null when no cache baseline was set by setCacheInfo.
        if (cacheInfo == null) {
            return null;
        }
        return cacheInfo.getEcpm();
    }


    public NativeAd<?> getNativeAdData() {
        AdLoader loader = getLoader();

        return loader != null ? loader.getNativeADData() : null;
    }

    /**
     * Plain load always uses the default mode.
     */
    public void load() {
        loadDefault();
    }

    public void show(Activity activity) {
        showAd(activity);
    }

    public String getPositionId() {
        return getPhysicalPosId();
    }

    public void showAd(Activity activity) {
        // A position of -1 is passed on to the chain's show method.
        showAdAt(activity, -1);
    }

    public void showAdAt(final Activity activity, final int pos) {
        // Posted to the main thread and checked again there, so a destroy that happens before the
        // post runs prevents the show.
        MainThreadHandler.runOnMain(() -> {
            if (AdWorker.this.isDestroyed()) {
                return;
            }
            if (null != worker) {
                worker.show(activity, pos);
            }
        });
    }

    public void destroy() {
        LogUtils.logd("xmscenesdk_StratifyGroup_", this + "执行了destroy");
        // Marked destroyed first, so pending callbacks and queued shows stop even when teardown
        // below is skipped.
        this.destroyed.set(true);
        // While groups are unfinished and there is no loader, or the loader has not yet been
        // handed to show, the method returns with the chain, context and params kept.
        if (!isAllLoaded()) {
            AdLoader adLoader = getLoader();
            //当前 AdWorker 有广告填充但未展示，不销毁
            if (adLoader == null || !adLoader.isHasTransferShow()) {
                return;
            }
        }
        if (null != worker) {
            worker.destroy();
            worker = null;
        }
        context = null;
        this.workerParams = null;

    }

    public static void buildWorkerFromLoaderOf(AdWorker worker,
            PositionConfigBean positionConfigBean, AdLoader loader) {

        worker.buildWorkerFromLoader(positionConfigBean, loader);
    }

    public static void buildCacheWorkerOf(AdWorker worker,
            PositionConfigBean positionConfigBean, AdLoader loader) {

        worker.buildCacheWorker(positionConfigBean, loader);
    }

    public String appendDebugLog(String log) {
        // 防止log上报线上
        if (!SceneAdSdk.isDebug()) {
            return "非测试环境不输出";
        }

        if (debugLog == null) {
            // Each entry ends with a newline, and the whole accumulated log is returned.
            debugLog = new StringBuilder("");
        }

        debugLog.append(log).append("\n");
        return debugLog.toString();
    }

    public String getDebugLog() {
        if (debugLog == null) {
            debugLog = new StringBuilder("");
        }
        return debugLog.toString();
    }


    public AdInfo getAdInfo() {
        AdLoader adLoader = getLoader();
        if (null != adLoader) {
            return adLoader.getAdInfo();
        }
        return null;
    }

    public String getStatLabel(String statKey) {
        AdPosStat stat = getOrCreateStat(statKey);
        return stat.getLoadMode();
    }

    public void incrementAdCount(String statKey) {
        AdPosStat stat = getOrCreateStat(statKey);
        stat.setAdCount(stat.getAdCount() + 1);
    }

    public IAdListener getListener() {
        return listener;
    }

    public void updatePath(SceneAdPath path) {
        // A null path only logs a warning, and the request's path stays unchanged.
        if (path == null) {
            LogUtils.logw(null, "updateAdPath: path is null");
            return;
        }

        LogUtils.logi(null, "updateAdPath,entrance : " + path.getActivityEntrance() + ", source : " + path.getActivitySource());

        request.setAdPath(path);
    }

    /**
     * Reports at most once per statKey. Data comes from the current loader when there is one,
     * otherwise from the preset bean stored by LoadCallback. When both are missing nothing is sent
     * and the key stays unreported, so a later call can still send it.
     */
    public void reportStat(String statKey) {
        AdPosStat stat = getOrCreateStat(statKey);
        if (!stat.isReported()) {
            int count = stat.getAdCount();
            int showCount = stat.getShowCount();
            String label = stat.getLoadMode();
            StatisticsAdBean presetAdBean = stat.getStatisticsBean();


            AdLoader loader = getLoader();
            if (loader != null) {

                StatisticsAdBean statisticsAdBean = loader.getStatisticsAdBean();
                // Under cache flag, the cached source's ID, type, eCPM and tag are recorded next
                // to the loaded ones. The time gap is the loader's cache time minus the cached
                // entry's cache time.
                if (isCacheFlag()) {
                    statisticsAdBean.setCacheType("2");
                    statisticsAdBean.setCachePositionId(cacheInfo.getPositionId());
                    statisticsAdBean.setCacheSourceType(cacheInfo.getSourceType());
                    statisticsAdBean.setCacheEcpm(cacheInfo.getEcpm());
                    statisticsAdBean.setCacheSourceTag(cacheInfo.getSourceTag());
                    statisticsAdBean.setLoadedPositionId(loader.getPositionId());
                    statisticsAdBean.setLoadedSourceType(loader.getSource().getSourceType());
                    statisticsAdBean.setLoadedEcpm(loader.getEcpm());
                    statisticsAdBean.setLoadedSourceTag(loader.getStatisticsAdBean().getSourceTag());
                    statisticsAdBean.setCacheTimeDiff(loader.getCacheTime() - cacheInfo.getCacheTime());
                }
                statisticsAdBean.setAdCount(count);
                statisticsAdBean.setShowCount(showCount);
                statisticsAdBean.setLoadMode(label);

                // Cost is measured from config-loaded time. Example: finish at 5200 ms and config
                // loaded at 5000 ms give 200 ms.
                long requestTime = stat.getConfigLoadedTime();
                StatisticsReporter
                        .reportAdResult(statisticsAdBean, statisticsAdBean.getFinishTime() - requestTime);
                stat.setReported(true);
            } else if (presetAdBean != null) {
                if (isCacheFlag()) {
                    presetAdBean.setCacheType("2");
                }
                // The fallback path reports zero ads, with the end time set to now and the bean's
                // own cost time.
                presetAdBean.setAdCount(0);
                presetAdBean.setShowCount(showCount);
                presetAdBean.setLoadMode(label);
                presetAdBean.setEndTime(System.currentTimeMillis());

                StatisticsReporter.reportAdResult(presetAdBean, presetAdBean.getCostTime());
                stat.setReported(true);
            }

        }
    }
}
